/*
 * showChooiceDialg builds, shows and returns an AlertDialog and records it in a static weak
 * reference as the last one shown. setOnKeyBackListener then attaches a back-key callback to that
 * dialog only, so it must be called after the target dialog is shown and before the next one is.
 * The callback runs alongside the dialog's usual back handling.
 */
package com.example.administrator.biqu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Choice dialog (message with a confirm and an optional cancel button), shown on creation.
 */
public class CyAlertDialog extends AlertDialog {

    public interface OnkeyBackListener {
        void onKeyBack();
    }

    // setOnKeyBackListener applies to the dialog shown last, so a back listener never reaches
    // another screen's dialog.
    private static WeakReference<CyAlertDialog> lastDialog;
    private OnkeyBackListener keyBackListener;

    protected CyAlertDialog(Context context) {
        super(context);
    }

    public static void setOnKeyBackListener(OnkeyBackListener listener) {
        // Does nothing when no dialog has been shown yet or the last one has been garbage
        // collected.
        CyAlertDialog dialog = lastDialog == null ? null : lastDialog.get();
        if (dialog != null) {
            dialog.keyBackListener = listener;
        }
    }

    /**
     * @param title      标题，null 不显示
     * @param cancelText 取消按钮文字，null 时只有确定按钮
     * @param view       自定义内容，null 不设置
     */
    public static CyAlertDialog showChooiceDialg(Context ctx, String title, String message, String okText,
                                                 String cancelText, View view,
                                                 DialogInterface.OnClickListener onOk,
                                                 DialogInterface.OnClickListener onCancel) {
        final CyAlertDialog dialog = new CyAlertDialog(ctx);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        if (view != null) {
            dialog.setView(view);
        }
        dialog.setButton(BUTTON_POSITIVE, okText, onOk);
        if (cancelText != null) {
            // onCancel is attached only together with a non-null cancelText.
            dialog.setButton(BUTTON_NEGATIVE, cancelText, onCancel);
        }
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of back fires the callback, so one press notifies once
                // instead of on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && dialog.keyBackListener != null) {
                    dialog.keyBackListener.onKeyBack();
                }
                // Returning false leaves the key unhandled, so the dialog still cancels on back as
                // usual.
                return false;
            }
        });
        // Recorded before show, so a listener registered right after this call reaches this
        // dialog.
        lastDialog = new WeakReference<>(dialog);
        dialog.show();
        return dialog;
    }
}
