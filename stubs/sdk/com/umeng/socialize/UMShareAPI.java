/*
 * Answers share-SDK sign-in calls locally, with identities derived from the platform's enum name.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's sign-in entry (the SDK isn't served by any registry): no
 * platform is reached; each platform answers with one fixed local identity, in the map keys the
 * platforms use, on the main looper.
 */
public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0, ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true here, whereas the real SDK reports whether the platform's app is installed
        // on the device.
        return true;
    }

    /** Auth map: QQ uid/openid/access_token, WEIXIN openid/unionid/access_token, SINA uid/access_token. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> m = new HashMap<>();
        String id = localId(platform);
        if (platform == SHARE_MEDIA.WEIXIN) {
            m.put("openid", id);
            m.put("unionid", id);
        } else {
            m.put("uid", id);
            m.put("openid", id);
        }
        m.put("access_token", id + "_token");
        complete(platform, ACTION_AUTHORIZE, m, listener);
    }

    /**
     * Profile map: QQ screen_name/profile_image_url/gender("男"), WEIXIN nickname/headimgurl/sex("1")/
     * openid/unionid, SINA "result" = JSON {idstr, screen_name, profile_image_url, gender("m")}.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String id = localId(platform);
        String img = System.getProperty("biqu.server", "http://127.0.0.1:8765") + "/img/avatar.png";
        Map<String, String> m = new HashMap<>();
        if (platform == SHARE_MEDIA.WEIXIN) {
            m.put("openid", id);
            m.put("unionid", id);
            m.put("nickname", "微信用户");
            m.put("headimgurl", img);
            m.put("sex", "1");
        } else if (platform == SHARE_MEDIA.SINA) {
            Map<String, String> r = new HashMap<>();
            r.put("idstr", id);
            r.put("screen_name", "微博用户");
            r.put("profile_image_url", img);
            r.put("gender", "m");
            m.put("result", JSON.toJSONString(r));
        } else {
            m.put("openid", id);
            m.put("screen_name", "QQ用户");
            m.put("profile_image_url", img);
            m.put("gender", "男");
        }
        complete(platform, ACTION_GET_PROFILE, m, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    /**
     * Empty here; the real SDK needs this call to finish an authorization that returns through the
     * calling activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String localId(SHARE_MEDIA platform) {
        return "local_" + platform.name().toLowerCase() + "_user";
    }

    private static void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, action, data));
    }
}
