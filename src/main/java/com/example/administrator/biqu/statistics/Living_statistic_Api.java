/*
 * Reports Umeng events for three groups of actions marked by the block comments. Every method is a
 * stateless one-line forward to Statistic.satistic with a fixed ID, so call order does not matter
 * and each call counts once. Numeric IDs continue the package-wide sequence from "12" to "45"
 * without gaps, with two Chinese-label events placed between the first and second groups.
 */
package com.example.administrator.biqu.statistics;

import android.content.Context;

public class Living_statistic_Api {
    /*开始直播页面*/
    public static void startlive_bianjiwenzi1(Context context) {
        // 12 is the first ID after the 1 to 11 used by Live_satistic_Api. Keep the string
        // unchanged, because the report is keyed on it.
        Statistic.satistic(context, "12");
    }

    public static void startlive_weixin(Context context) {
        Statistic.satistic(context, "13");
    }

    public static void startlive_weibo(Context context) {
        Statistic.satistic(context, "14");
    }

    public static void startlive_pengyouquan(Context context) {
        Statistic.satistic(context, "15");

    }

    public static void startlive_qq(Context context) {
        Statistic.satistic(context, "16");

    }

    public static void startlive_qqzone(Context context) {
        Statistic.satistic(context, "17");
    }

    public static void startlive_bianjifengmian(Context context) {
        Statistic.satistic(context, "18");
    }

    public static void endlive_focus(Context context) {
        // These two send their label text as the ID, so they sit outside the numeric sequence and
        // take no number from it.
        Statistic.satistic(context, "结束直播——关注");
    }

    public static void endlive_next(Context context) {
        Statistic.satistic(context, "结束直播——下一个");
    }


    /*直播页的主播操作*/
    public static void control(Context context){
        // The second group resumes at 19, right after the 18 above, because the two labelled
        // events took no number.
        Statistic.satistic(context, "19");
    }
    public static void live_contrl(Context context){
        Statistic.satistic(context, "20");
    }
    public static void live_cameral(Context context){
        Statistic.satistic(context, "21");
    }
    public static void live_fanzhuan(Context context){
        Statistic.satistic(context, "22");
    }
    public static void live_meiyan(Context context){
        Statistic.satistic(context, "23");
    }
    public static void live_shanguangdengl(Context context){
        Statistic.satistic(context, "24");
    }
    public static void live_fawenzi(Context context){
        Statistic.satistic(context, "25");
    }
    public static void live_userIcon(Context context){
        Statistic.satistic(context, "26");
    }
    public static void live_user_focus(Context context){
        Statistic.satistic(context, "27");
    }
    public static void live_jinyan(Context context){
        Statistic.satistic(context, "28");
    }
    public static void live_danmu(Context context){
        Statistic.satistic(context, "29");
    }
    public static void live_chat(Context context){
        Statistic.satistic(context, "30");
    }

    /*直播页的用户操作*/
    public static void user_Icon(Context context){
        // 31 to 45 close this class and LoginstatisticsApi starts at 46. An event added here must
        // therefore take a number above the package's highest, which is 87 in Nomal_statistic_Api.
        Statistic.satistic(context, "31");
    }
    public static void user_control(Context context){
        Statistic.satistic(context, "32");
    }
    public static void user_outgift(Context context){
        Statistic.satistic(context, "33");
    }
    public static void user_chat(Context context){
        Statistic.satistic(context, "34");
    }
    public static void user_share(Context context){
        Statistic.satistic(context, "35");
    }
    public static void user_share_to(Context context){
        Statistic.satistic(context, "36");
    }
    public static void user_host_Icon(Context context){
        Statistic.satistic(context, "37");
    }
    public static void user_other_msg(Context context){
        Statistic.satistic(context, "38");
    }
    public static void user_host_focus(Context context){
        Statistic.satistic(context, "39");
    }
    public static void user_user_Icon(Context context){
        Statistic.satistic(context, "40");
    }
    public static void user_pop_focus(Context context){
        Statistic.satistic(context, "41");
    }
    public static void user_pop_Icon(Context context){
        Statistic.satistic(context, "42");
    }
    public static void user_pop(Context context){
        Statistic.satistic(context, "43");
    }
    public static void user_gift(Context context){
        Statistic.satistic(context, "44");
    }
    public static void user_focus(Context context){
        Statistic.satistic(context, "45");
    }

}
