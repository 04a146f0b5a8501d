/*
 * Sends Umeng events "83" to "87", the top of the package's numeric ID range, through
 * Statistic.satistic. A new numeric event added anywhere in the package should take "88" or above
 * to stay unique.
 */
package com.example.administrator.biqu.statistics;

import android.content.Context;

public class Nomal_statistic_Api {

    public static void nomal_fans(Context context){
        Statistic.satistic( context ,"83");
    }

    public static void nomal_focus(Context context){
        Statistic.satistic( context ,"84");
    }

    public static void nomal_ingift(Context context){
        Statistic.satistic( context ,"85");
    }

    public static void nomal_outgift(Context context){
        Statistic.satistic( context ,"86");
    }
    public static void nomal_live(Context context){
        Statistic.satistic( context ,"87");
    }
}
