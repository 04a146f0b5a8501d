/*
 * Wraps the ranking, member-profile, notification, recommendation, follow-all and balance
 * endpoints. Each static method builds a fresh Request on NetConfig.URL.API_BASE, adds its string
 * arguments and posts it with a handler built from a request code and an optional model class. The
 * class holds no fields, so calls are independent and can come in any order.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Infor_list;
import com.example.administrator.biqu.model.Model_share;
import com.example.administrator.biqu.model.Model_share_item;
import com.example.administrator.biqu.model.Recommend_us;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;

public class ShareApi {
    public static void share(String type, String action, BiquHttpResponseHandler responseHandler) {
        // UserApi.getContributeList posts to this same path with tomember_id instead of type and
        // action, and binds the reply to RankInfo instead of Model_share.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/ranking_list");
        request.addParameter("type", type);
        request.addParameter("action", action);
        request.post(responseHandler.getHandler(Coder.RANK_LIST, Model_share.class));
    }

    public static void share_item(String id, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_info");
        // The caller's id goes out under the key member_id.
        request.addParameter("member_id", id);
        request.post(responseHandler.getHandler(Coder.MEMBER_INFO, Model_share_item.class));
    }

    public static void News_info(String type, String page, String size, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_sys");
        request.addParameter("type", type);
        request.addParameter("page", page);
        request.addParameter("size", size);
        // The handler code is the literal 1 rather than a Coder constant, and reommend_user below
        // uses the same code. Any dispatch on that code alone sees the two replies alike, and they
        // differ only in model class.
        request.post(responseHandler.getHandler(1, Infor_list.class));

    }

    public static void reommend_user(BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/recommend_ser");
        request.post(responseHandler.getHandler(1, Recommend_us.class));
    }

    //关注所有人
    public static void follow_all(  String tomember_id , BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow_all");
        request.addParameter("tomember_id", tomember_id);
        // Only one tomember_id string is sent, so any batching of several members has to be
        // encoded in that single value by the caller.
        request.post(responseHandler.getHandler(Coder.FOLLOW_BATCH,null));
    }

    //获取房主的音豆总数
    public static void getMoney(String tomember_id, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_sumcharm");
        request.addParameter("tomember_id", tomember_id);
        // Passes no model class, so the reply is not bound to a model type here.
        request.post(handler.getHandler(Coder.Num_money, null));
    }
}
