/*
 * Button that drops to 60% opacity while pressed and returns to full opacity on release.
 */
package com.example.administrator.biqu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Image button of the live bars: dims while pressed.
 */
public class CyButton extends Button {

    public CyButton(Context context) {
        super(context);
    }

    public CyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha is set on every pressed change, so an alpha set elsewhere is overwritten at the
        // next press or release.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
