/*
 * Requests an SMS verification code for a phone number. The caller supplies the action, and this
 * method fixes the rest of the request.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;

public class SmsApi {

    //绑定 返回验证码  1 绑定 2 忘记密码
    public static void getBindCode(String phone,String action,BiquHttpResponseHandler responseHandler){
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/Public/phone_get");
        request.addParameter("phone",phone);
        // type is always sent as "1"; only action varies between calls.
        request.addParameter("type","1");
        request.addParameter("action",action);
        request.post(responseHandler.getHandler(Coder.GET_SMS,null));
    }
}
