/*
 * EditText that calls a registered listener when the back key is released, before the input method
 * handles the key.
 */
package com.example.administrator.biqu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while the soft keyboard is up.
 */
public class BackListenerEditText extends EditText {

    public interface EditKeyBackListener {
        void onBack();
    }

    private EditKeyBackListener listener;

    public BackListenerEditText(Context context) {
        super(context);
    }

    public BackListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBackListener(EditKeyBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP half of the back press triggers, so one press calls onBack once; with
        // no listener set nothing extra happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBack();
        }
        // The key still goes on to the default handling, so the keyboard closes as usual; the
        // listener does not consume it.
        return super.onKeyPreIme(keyCode, event);
    }
}
