/*
 * Progress dialog with an indeterminate spinner that a touch outside the dialog does not dismiss.
 */
package com.example.administrator.biqu.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框（转圈 + 文字）
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
