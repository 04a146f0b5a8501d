/*
 * Empty subclass of the Umeng Weibo share callback activity; everything is inherited.
 */
package com.example.administrator.biqu.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
