package com.example.administrator.biqu.activity.mine;

import com.example.administrator.biqu.views.BaseActivity;

/**
 * 我的界面------我的黑名单
 */
public class Black_list extends BaseActivity {
}
