/*
 * Routes a notification tap by copying every launch extra into a new intent and choosing its
 * target. An actionType of 0 just closes this screen. A logged-in user goes to the push screen for
 * that type when the app is running, otherwise to MainActivity, whose handlePush reads the same
 * extras. A logged-out user goes to WelcomeActivity.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.administrator.biqu.Push;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;

public class PushHandleActvity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent notificationIntent = new Intent();
        if (getIntent().getExtras() != null) {
            notificationIntent.putExtras(getIntent().getExtras());
        }
        int actionType = getIntent().getIntExtra("actionType", 0);
        // A missing isRunning extra counts as running, so a logged-in user opens the pushed screen
        // directly.
        boolean isRunning = getIntent().getBooleanExtra("isRunning", true);
        if (actionType == 0) {
            finish();
        } else {
            if (LoginManager.isLogin()) {
                notificationIntent.setClass(getContext(), isRunning ? Push.getPushClass(actionType) : MainActivity.class);
            } else {
                notificationIntent.setClass(getContext(), WelcomeActivity.class);
            }
            startActivity(notificationIntent);
            finish();
        }
    }
}
