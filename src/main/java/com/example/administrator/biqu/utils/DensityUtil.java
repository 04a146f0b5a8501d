/*
 * Reads the screen's current width and height in pixels from the given context's display metrics.
 */
package com.example.administrator.biqu.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helper.
 */
public class DensityUtil {

    /**
     * 屏幕尺寸 {宽, 高}，单位 px
     */
    public static int[] getSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
