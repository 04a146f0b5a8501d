/*
 * Maps the actions behind the method names to Umeng event IDs "50" to "82", with each method
 * forwarding one fixed string to Statistic.satistic and keeping no state between calls. Blank
 * lines split the methods into groups by name prefix (Mine_, Personal_, fans_/focus_/Information_,
 * Income_/account, set_). The IDs climb without gaps across these group boundaries. Because the
 * strings are the event keys, renumbering them would mix old and new counts in the reports.
 */
package com.example.administrator.biqu.statistics;

import android.content.Context;

public class Mine_statistic_Api {

    public static void Mine_personal(Context context){
        // 50 follows the 49 that LoginstatisticsApi ends on.
        Statistic.satistic( context ,"50");
    }
    public static void Mine_fans(Context context){
        Statistic.satistic( context ,"51");
    }
    public static void Mine_focus(Context context){
        Statistic.satistic( context ,"52");
    }
    public static void Mine_outgift(Context context){
        Statistic.satistic( context ,"53");
    }
    public static void Mine_ingiftl(Context context){
        Statistic.satistic( context ,"54");
    }
    public static void Mine_zhanghu(Context context){
        Statistic.satistic( context ,"55");
    }
    public static void Mine_income(Context context){
        Statistic.satistic( context ,"56");
    }
    public static void Mine_set(Context context){
        Statistic.satistic( context ,"57");
    }
    public static void Mine_news(Context context){
        Statistic.satistic( context ,"58");
    }
    public static void Mine_level(Context context){
        Statistic.satistic( context ,"59");
    }

    public static void Personal_headIcon(Context context){
        // The Personal_ group continues at 60, directly after Mine_level's 59, which keeps the
        // package's IDs unique.
        Statistic.satistic( context ,"60");
    }
    public static void Personal_nickname(Context context){
        Statistic.satistic( context ,"61");
    }
    public static void Personal_age(Context context){
        Statistic.satistic( context ,"62");
    }
    public static void Personal_sex(Context context){
        Statistic.satistic( context ,"63");
    }
    public static void Personal_city(Context context){
        Statistic.satistic( context ,"64");
    }
    public static void Personal_sign(Context context){
        Statistic.satistic( context ,"65");
    }


    public static void fans_focus(Context context){
        // The fans_ and focus_ pairs give focus and nofocus separate IDs (66/67 and 68/69), so the
        // two outcomes are counted apart.
        Statistic.satistic( context ,"66");
    }
    public static void fans_nofocus(Context context){
        Statistic.satistic( context ,"67");
    }
    public static void focus_focus(Context context){
        Statistic.satistic( context ,"68");
    }
    public static void focus_nofocus(Context context){
        Statistic.satistic( context ,"69");
    }
    public static void Information_click(Context context){
        Statistic.satistic( context ,"70");
    }

    public static void Income_tixian(Context context){
        Statistic.satistic( context ,"71");
    }
    public static void account_recharge(Context context){
        Statistic.satistic( context ,"72");
    }
    /**
     * account, which has no suffix, sends 73. That is a separate event from account_recharge's 72.
     */
    public static void account(Context context){
        Statistic.satistic( context ,"73");
    }

    public static void set_weixin(Context context){
        Statistic.satistic( context ,"74");
    }
    public static void set_clear(Context context){
        Statistic.satistic( context ,"75");
    }
    public static void set_news(Context context){
        Statistic.satistic( context ,"76");
    }
    public static void set_about(Context context){
        Statistic.satistic( context ,"77");
    }
    public static void set_xieyi(Context context){
        Statistic.satistic( context ,"78");
    }
    public static void set_help(Context context){
        Statistic.satistic( context ,"79");
    }
    public static void set_fankui(Context context){
        Statistic.satistic( context ,"80");
    }
    public static void set_recommend(Context context){
        Statistic.satistic( context ,"81");
    }
    public static void set_loginout(Context context){
        // 82 is the highest ID in this class, and Nomal_statistic_Api picks up at 83.
        Statistic.satistic( context ,"82");
    }

}
