/*
 * Each of these stateless static methods reports one fixed Umeng event ID for the given Context,
 * so callers can use them in any order and each call counts once. The IDs start as digit strings
 * "1" to "11" and then switch to literal Chinese labels, which are sent as the event ID unchanged.
 */
package com.example.administrator.biqu.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Live_satistic_Api {

    public static void live_search(Context context){
        // Numeric IDs are shared across the package's statistic classes. This file uses 1 to 11
        // and the others continue from 12, so a new method must pick an unused string or its
        // counts merge with an existing event.
        Statistic.satistic( context ,"1");
    }

    public static void live_paihang(Context context){
        Statistic.satistic( context ,"2");
    }

    public static void hot_banner(Context context){
        Statistic.satistic( context ,"3");
    }
    public static void hot_headIcon(Context context){
        Statistic.satistic( context ,"4");
    }
    public static void hot_live(Context context){
        Statistic.satistic( context ,"5");
    }
    public static void focus_live(Context context){
        Statistic.satistic( context ,"6");
    }
    public static void focus_headIcon(Context context){
        Statistic.satistic( context ,"7");
    }
    public static void news_banner(Context context){
        Statistic.satistic( context ,"8");
    }
    public static void news_live(Context context){
        Statistic.satistic( context ,"9");
    }
    public static void search_recommend_headIcon(Context context){
        Statistic.satistic( context ,"10");
    }
    public static void search_recommend_focus(Context context){
        Statistic.satistic( context ,"11");
    }
    public static void search_Icon(Context context){
        // From here on the event ID is the label text itself rather than a number, so editing the
        // string starts a new event in the reports.
        Statistic.satistic( context ,"搜索——点击头像");
    }
    public static void search_focus(Context context){
        Statistic.satistic( context ,"搜索——点击关注");
    }
    public static void month_outgift(Context context){
        Statistic.satistic( context ,"月榜——送礼");
    }
    public static void month_ingift(Context context){
        Statistic.satistic( context ,"月榜——收礼");
    }
    public static void month_fans(Context context){
        Statistic.satistic( context ,"月榜——粉丝");
    }
    public static void month_share(Context context){
        Statistic.satistic( context ,"月榜——分享");
    }

    public static void day_outgift(Context context){
        Statistic.satistic( context ,"日榜——送礼");
    }
    public static void day_ingift(Context context){
        Statistic.satistic( context ,"日榜——收礼");
    }
    public static void day_fans(Context context){
        // This calls MobclickAgent.onEvent directly. Statistic.satistic makes exactly that call,
        // so the effect is the same as in the other methods.
        MobclickAgent.onEvent(context,"日榜——粉丝");

    }
    public static void day_share(Context context){
        Statistic.satistic( context ,"日榜——分享");
    }


}
