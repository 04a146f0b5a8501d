package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttpfinal's HttpRequest (the library isn't served by any registry): posts the
 * form asynchronously through okhttp3 and calls back on the main looper. Needs no init.
 */
public class HttpRequest {
    /** Passed to onFailure when no answer came back. */
    public static final int ERROR_NETWORK = 1001;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String url, RequestParams params, BaseHttpRequestCallback<String> given) {
        final BaseHttpRequestCallback<String> callback = given != null ? given : new BaseHttpRequestCallback<String>();
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).post(params.toBody()).build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callback.onFailure(ERROR_NETWORK, e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(ERROR_NETWORK, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    final String body = r.body().string();
                    if (r.isSuccessful()) {
                        // Each request ends in exactly one call, to onSuccess or onFailure. The
                        // onStart and onFinish hooks of okhttpfinal's callback are never called in
                        // this stub.
                        main.post(() -> callback.onSuccess(r.headers(), body));
                    } else {
                        main.post(() -> callback.onFailure(r.code(), r.message()));
                    }
                }
            }
        });
    }
}
