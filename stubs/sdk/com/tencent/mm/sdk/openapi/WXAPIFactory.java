package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Billing stand-in for the WeChat SDK (the SDK isn't served by any registry): sendReq hands the
 * request nowhere and nothing is paid. Only test code may set {@link #paid}; then sendReq first
 * reports the PayReq's prepayId as the order to the stub server's /pay/notify (on a worker thread,
 * waited for).
 */
public class WXAPIFactory {
    public static boolean paid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(final PayReq req) {
                if (paid) {
                    Thread t = new Thread(() -> notifyPaid(req.prepayId));
                    t.start();
                    try {
                        t.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                return true;
            }
        };
    }

    private static void notifyPaid(String order) {
        String url = System.getProperty("biqu.server", "http://127.0.0.1:8765") + "/pay/notify";
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("order", order == null ? "" : order).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.body().close();
        } catch (Exception e) {
            // not credited
        }
    }
}
