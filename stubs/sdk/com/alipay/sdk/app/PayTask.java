package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Billing stand-in for the Alipay SDK (the SDK isn't served by any registry): it answers unpaid
 * (6001, cancelled). Only test code may set {@link #paid}; then the order named by out_trade_no in
 * the order string is reported to the stub server's /pay/notify and the answer is 9000.
 */
public class PayTask {
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Blocks; call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        try {
            Matcher m = Pattern.compile("out_trade_no\\W+([\\w-]+)").matcher(URLDecoder.decode(orderInfo, "UTF-8"));
            String url = System.getProperty("biqu.server", "http://127.0.0.1:8765") + "/pay/notify";
            Request request = new Request.Builder().url(url)
                    .post(new FormBody.Builder().add("order", m.find() ? m.group(1) : "").build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return "resultStatus={9000};memo={};result={}";
                }
            }
        } catch (Exception e) {
            // not credited: answered as failed below
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
