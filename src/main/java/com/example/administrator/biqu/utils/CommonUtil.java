/*
 * Independent static helpers: an MD5 hex digest, a 万-style shortener for counts, a clipboard copy,
 * and a status bar tint that does nothing below Lollipop.
 */
package com.example.administrator.biqu.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Small static helpers: request signing digest, short counters, clipboard, status bar colour.
 */
public class CommonUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits (the form the request signature uses).
     */
    public static String MD5Encryption(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and formatting with %02x give every byte two digits; for
                // example, byte -1 gives "ff" and 10 gives "0a".
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The checked exceptions of getInstance and getBytes are wrapped, so callers need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * 大数字缩写：10000 以上显示为 "1.2万"，其余原样返回（非数字也原样返回）。
     */
    public static String shortNum(String num) {
        try {
            // Surrounding spaces are trimmed first. Null or non-numeric text throws into the
            // catch, which returns num as given.
            long n = Long.parseLong(num.trim());
            if (n < 10000) {
                return String.valueOf(n);
            }
            // For example, 12345 gives "1.2" and so "1.2万", while 20000 gives "2.0", which is
            // trimmed to "2万".
            String s = String.format(Locale.US, "%.1f", n / 10000.0);
            if (s.endsWith(".0")) {
                s = s.substring(0, s.length() - 2);
            }
            return s + "万";
        } catch (Exception e) {
            return num;
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 设置状态栏颜色（5.0 以上）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window has to draw system bar backgrounds for setStatusBarColor to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
