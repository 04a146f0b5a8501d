package com.example.administrator.biqu.utils.glide;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its cached files; the update download goes to its "glidecache" folder.
 */
public class GlideConfiguration {

    /**
     * 缓存根目录（外部缓存可用时用外部缓存），并确保其下的 glidecache 目录存在
     */
    public static String getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        new File(dir, "glidecache").mkdirs();
        return dir.getAbsolutePath();
    }
}
