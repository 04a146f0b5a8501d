/*
 * Process-wide singleton that holds the signed-in user's LoginInfo and stores it in
 * SecurePreferences under fixed keys. init must run first, because readLogin, saveCache,
 * saveCover, savePhone and clear all use the static sp. getLoginInfo loads from preferences on
 * first use. readLogin fills missing values with "" or "0", and saveCache replaces the info in
 * memory and writes every field with apply. A separate map holds a forbidden flag for each seeding
 * id; it is kept only in memory.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.text.TextUtils;

import com.example.administrator.biqu.model.BiquUserInfo;
import com.example.administrator.biqu.model.LoginInfo;
import com.securepreferences.SecurePreferences;

import java.util.HashMap;

public class LoginManager {
    /**
     * Lives only in memory, so the flags are lost when the process ends.
     */
    private HashMap<String,Boolean> forbbidenMap = new HashMap<>();
    LoginManager(){
    }

    public void setForbbiden(String seedingId, boolean isForbbiden) {
        forbbidenMap.put(seedingId,isForbbiden);
    }

    public boolean getForbbiden(String seedingId) {
        Boolean item =  forbbidenMap.get(seedingId);
        // An id that was never set reads as false.
        return item==null?false:item;
    }

    private LoginInfo info;
    /**
     * Created when the class loads, before init has supplied a context.
     */
    private static LoginManager ourInstance = new LoginManager();
    private static SecurePreferences sp;
    private static Context mContext;
    public static LoginManager getInstance(){
        return ourInstance;
    }
    public static void init(Context appContext){
        sp = new SecurePreferences(appContext);
        mContext = appContext;
    }

    public String getToken() {
        return  null;
    }

    /**
     * Synchronized on the class. It reuses the existing info object so that code holding a
     * reference to it sees the reloaded values, and creates a LoginInfo with an empty BiquUserInfo
     * only the first time.
     */
    public synchronized static void readLogin() {
        if (getInstance().info == null) {
            getInstance().info = new LoginInfo();
            getInstance().info.usertx = new BiquUserInfo();
        }
        LoginInfo info = getInstance().info;
        info.authToken = sp.getString("authToken", "");
        info.channel = sp.getString("channel", "");
        info.token = sp.getString("token", "");
        info.postpwd = sp.getString("postpwd", "");
        info.member_id = sp.getString("member_id", "");
        info.usertx.Identifier = sp.getString("Identifier", "");
        info.usertx.nick = sp.getString("Nick", "");
        info.usertx.age = sp.getString("age", "");
        info.usertx.city = sp.getString("city", "");
        info.usertx.signature = sp.getString("signature", "");
        info.usertx.faceUrl = sp.getString("FaceUrl", "");
        info.usertx.sex = sp.getString("sex", "");
        info.usertx.bcode = sp.getString("bcode", "");
        info.usertx.userSig = sp.getString("sign", "");
        // follow, fv and identity default to "0"; every other field defaults to "".
        info.usertx.follow = sp.getString("follow", "0");
        info.usertx.phone = sp.getString("phone", "");
        info.usertx.cover = sp.getString("cover", "");
        info.usertx.fv = sp.getString("fv", "0");
        info.usertx.identity = sp.getString("identity", "0");
    }

    /**
     * info and its usertx must be non-null. The keys must match readLogin's, including "Nick",
     * "FaceUrl" and "sign", which differ from the field names.
     */
    public static void saveCache(LoginInfo info) {
        getInstance().info = info;
        sp.edit()
                .putString("authToken", info.authToken)
                .putString("channel", info.channel)
                .putString("token", info.token)
                .putString("postpwd", info.postpwd)
                .putString("member_id", info.member_id)
                .putString("Identifier", info.usertx.Identifier)
                .putString("Nick", info.usertx.nick)
                .putString("age", info.usertx.age)
                .putString("city", info.usertx.city)
                .putString("signature", info.usertx.signature)
                .putString("FaceUrl", info.usertx.faceUrl)
                .putString("sex", info.usertx.sex)
                .putString("bcode", info.usertx.bcode)
                .putString("sign", info.usertx.userSig)
                .putString("follow", info.usertx.follow)
                .putString("phone", info.usertx.phone)
                .putString("cover", info.usertx.cover)
                .putString("fv", info.usertx.fv)
                .putString("identity", info.usertx.identity)
                .apply();
    }



    /**
     * info must already be loaded, for example through getLoginInfo, because its usertx is written
     * before saving.
     */
    public static void saveCover(String value) {
        getInstance().info.usertx.cover = value;
        saveToLocation("cover", value);
    }

    public static void savePhone(String value) {
        getInstance().info.usertx.phone = value;

        saveToLocation("phone", value);
    }

    private static void saveToLocation(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Reads only the info in memory, so it returns false until readLogin, getLoginInfo or
     * saveCache has filled info; either token being non-empty is enough.
     */
    public static boolean isLogin() {
        return getInstance().info != null && getInstance().info.usertx != null &&
                (!TextUtils.isEmpty(getAuthToken()) ||
                        !TextUtils.isEmpty(getAccessToken()));

    }

    public static LoginInfo getLoginInfo() {
        if (getInstance().info == null) {
            readLogin();
        }
        return getInstance().info;
    }


    /**
     * Returns a fixed default string when there is no info or postpwd is empty.
     */
    public static String getPostPwd() {
        if (getInstance().info == null) {
            return "e10adc3949ba59abbe56e057f20f883e";
        } else {
            String postpwd = getInstance().info.postpwd;
            return TextUtils.isEmpty(postpwd) ? "e10adc3949ba59abbe56e057f20f883e" : postpwd;
        }
    }

    public static String getAccessToken() {
        return getInstance().info == null ? null : getInstance().info.token;
    }

    public static String getAuthToken() {
        return getInstance().info == null ? null : getInstance().info.authToken;
    }

    public static String getMemberId() {
        return getInstance().info == null ? null : getInstance().info.member_id;
    }


    /**
     * Wipes only the stored preferences; the info in memory stays, so isLogin can still return
     * true until info is replaced.
     */
    public static void clear() {
        sp.edit().clear().apply();
    }
}
