/*
 * Creates a new CustomProgressDialog for the given context with its message already set, and
 * leaves showing and dismissing it to the caller.
 */
package com.example.administrator.biqu.utils;

import android.content.Context;

import com.example.administrator.biqu.views.CustomProgressDialog;

/**
 * Builds the shared waiting dialog.
 */
public class MessageUtils {

    public static CustomProgressDialog getProgressDialog(Context context, String message) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
