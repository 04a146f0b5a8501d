/*
 * Records one Umeng custom event whose ID is des, for the given Context.
 */
package com.example.administrator.biqu.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Statistic {
    public static void satistic(Context context , String des ){
        MobclickAgent.onEvent(context,des);
    }


}
