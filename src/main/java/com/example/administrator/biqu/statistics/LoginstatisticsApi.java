/*
 * Reports four fixed Umeng events, IDs "46" to "49", each through one stateless call to
 * Statistic.satistic with the caller's Context.
 */
package com.example.administrator.biqu.statistics;

import android.content.Context;

public class LoginstatisticsApi {

    public static void start_skip(Context context){
        Statistic.satistic( context ,"46");
    }
    public static void denglu_weixin(Context context){
        Statistic.satistic( context ,"47");
    }
    public static void denglu_qq(Context context){
        Statistic.satistic( context ,"48");
    }
    public static void denglu_weibo(Context context){
        Statistic.satistic( context ,"49");
    }

}
