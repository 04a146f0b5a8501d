package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttpfinal's form parameters (the library isn't served by any registry): text
 * parts go out as a urlencoded form, or as multipart once a file is added.
 */
public class RequestParams {
    private final List<String[]> texts = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    /** A null value is sent as ""; an identical key and value pair is kept once. */
    public void addFormDataPart(String key, String value) {
        String[] part = {key, value == null ? "" : value};
        for (String[] p : texts) {
            if (p[0].equals(part[0]) && p[1].equals(part[1])) {
                return;
            }
        }
        texts.add(part);
    }

    /** A missing or empty file is skipped. */
    public void addFormDataPart(String key, File file) {
        if (file != null && file.isFile() && file.length() > 0) {
            files.add(new Object[]{key, file});
        }
    }

    RequestBody toBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : texts) {
                form.add(p[0], p[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : texts) {
            multi.addFormDataPart(p[0], p[1]);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
            multi.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.get(type), file));
        }
        return multi.build();
    }
}
