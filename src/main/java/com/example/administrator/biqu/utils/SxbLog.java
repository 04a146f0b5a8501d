/*
 * Passes info-level messages straight through to Android's Log.i under the given tag.
 */
package com.example.administrator.biqu.utils;

import android.util.Log;

/**
 * Log facade.
 */
public class SxbLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
