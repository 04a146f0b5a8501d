package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's context holder (the SDK isn't served by any registry).
 */
public class ContextUtil {
    public static void setContext(Context c) {
    }
}
