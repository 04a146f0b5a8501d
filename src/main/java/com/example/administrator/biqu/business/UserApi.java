/*
 * Groups the user-account calls: login and registration, phone binding, blacklist and mute
 * operations, following, profile, order, payment, recharge, balance, advertisement and feedback.
 * Every method follows one pattern. It creates a Request for a path under NetConfig.URL.API_BASE,
 * adds string parameters and posts it with a handler from BiquHttpResponseHandler.getHandler,
 * keyed by a request code and an optional model class. Some methods accept a null handler and then
 * post with null, while the others call getHandler directly and so need a non-null handler.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.BiquUserInfo;
import com.example.administrator.biqu.model.Black_model;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.model.MemberBaseInfo;
import com.example.administrator.biqu.model.OrderInfo;
import com.example.administrator.biqu.model.RSA;
import com.example.administrator.biqu.model.Recharg;
import com.example.administrator.biqu.model.Welcome_img;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;
import com.example.administrator.biqu.user.RankInfo;

public class UserApi {
    public static void forbiddenSpeak(String mid, boolean isForbidden, BiquHttpResponseHandler handler) {
        // Uses the same path as black_remove with type fixed to "2", the mute type in that
        // method's comment. For example, isForbidden true sends action "1" and false sends action
        // "2".
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/blacklist_operation");
        req.addParameter("tomember_id", mid);
        req.addParameter("type", "2");
        req.addParameter("action", isForbidden ? "1" : "2");
        // A null handler is allowed; the request is still posted, but with a null handler.
        req.post(handler == null ? null : handler.getHandler(Coder.FORBIDDEN_SPEAK, null));
    }

    public static void levelPrefix(BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/Public/serlevel");
        // Takes no parameters, only the handler.
        req.post(handler == null ? null : handler.getHandler(Coder.LEVEL_PREFIX, null));
    }

    public static void bindPhone(String phone, String code, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/phone_bang");
        req.addParameter("phone", phone);
        req.addParameter("code", code);
        req.post(handler == null ? null : handler.getHandler(Coder.BIND_PHONE, null));
    }

    //手机号登录
    public static void phone_login(String phone, String code, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/Public/phone_login");
        req.addParameter("phone", phone);
        req.addParameter("code", code);
        // The literal code 0 is used; Welcom_img below uses the same code.
        req.post(handler == null ? null : handler.getHandler(0, LoginInfo.class));
    }

    public static void black_list(String type, String page, String size, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/blacklist_list");
        req.addParameter("type", type);
        req.addParameter("page", page);
        req.addParameter("size", size);
        // Unlike forbiddenSpeak, this method has no null check, so handler must be non-null.
        req.post(handler.getHandler(Coder.BLACK_LIST, Black_model.class));
    }

    //type 状态 1 固定房主 2 禁言 3 黑名单
    public static void black_remove(String tomemeber_id, String type, String action, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/blacklist_operation");
        req.addParameter("tomember_id", tomemeber_id);
        req.addParameter("type", type);
        req.addParameter("action", action);
        req.post(handler == null ? null : handler.getHandler(Coder.REMOVE_BlACK, null));
    }


    //授权 登录 type   1QQ  2微信  3微博  5手机号 authtoken 第三方的token id  img 用户头像 cid 极光服务推送id
    public static void login(String type, String nickname, String img, String sex, String authtoken, String cid, BiquHttpResponseHandler handler) {
        // Shares the path, Coder.LOGIN and LoginInfo with Login below. Login takes its arguments
        // in a different order (type, id, nickname, img, sex, cid) and also sends source "2", so
        // callers switching between them must reorder their arguments.
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/public/register");
        req.addParameter("type", type);
        req.addParameter("sex", sex);
        req.addParameter("nickname", nickname);
        req.addParameter("authtoken", authtoken);
        req.addParameter("img", img);
        req.addParameter("cid", cid);
        req.post(handler.getHandler(Coder.LOGIN, LoginInfo.class));
    }

    //	更新经纬度
    public static void updateLoacation(BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/loginlog");
        // Sends no location values itself; the request carries only what Request adds on its own.
        // The handler code is the literal 5001.
        req.post(handler == null ? null : handler.getHandler(5001, BiquUserInfo.class));
    }

    //最小化用户信息
    public static void mine_info(String member_id, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_smallinfo");
        req.addParameter("member_id", member_id);
        // handler must be non-null here.
        req.post(handler.getHandler(Coder.mine_info, MemberBaseInfo.class));
    }

    //获得订单信息
    public static void order_info(String id, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/Payment/dou_order");
        req.addParameter("shopid", id);
        // order_info and pay_info both pass the code 5002, so only the model class, OrderInfo or
        // RSA, tells their replies apart.
        req.post(handler.getHandler(5002, OrderInfo.class));
    }

    //获得支付信息
    public static void pay_info(String id, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/Payment/orderpay");
        // The id goes out as oid, while order_info sends its id as shopid.
        req.addParameter("oid", id);
        req.post(handler.getHandler(5002, RSA.class));
    }

    //充值记录
    public static void recharge_info(BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_rechargerecord");
        // page and size are fixed here, so callers cannot page through recharge records with this
        // method.
        req.addParameter("page", "");
        req.addParameter("size", "");
        // Uses the literal code 100 with Recharg as the model class.
        req.post(handler.getHandler(100, Recharg.class));
    }

    //获取音豆
    public static void getDou(BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/user/dou");
        req.post(handler.getHandler(Coder.GET_DOU, null));
    }

    //登陆
    public static void Login(String type, String id, String nickname, String img, String sex, String cid, BiquHttpResponseHandler handler) {
        Request login = Request.createRequest(NetConfig.URL.API_BASE, "/public/register");
        // source is the only parameter this method adds beyond login above, and it is always "2".
        login.addParameter("source", "2");
        login.addParameter("type", type);
        // The id argument is sent under the key authtoken.
        login.addParameter("authtoken", id);
        login.addParameter("nickname", nickname);
        login.addParameter("img", img);
        login.addParameter("sex", sex);
        login.addParameter("cid", cid);
        login.post(handler.getHandler(Coder.LOGIN, LoginInfo.class));
    }

    //关注
    public static void follow(String tomember_id, String seeding_id, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow");
        req.addParameter("tomember_id", tomember_id);
        // seeding_id is sent along with the member id, while unfllow sends only tomember_id.
        req.addParameter("seeding_id", seeding_id);
        req.post(handler.getHandler(Coder.FOLLOW, null));
    }

    //	荣誉榜
    public static void getContributeList(String tomember_id, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/ranking_list");
        req.addParameter("tomember_id", tomember_id);
        // Goes to /User/ranking_list, the same path as ShareApi.share, but with tomember_id as its
        // only parameter.
        req.post(handler.getHandler(Coder.CONTRIBUTE_LIST, RankInfo.class));
    }

    //取消关注
    public static void unfllow(String tomemeber_id, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/delfollow");
        request.addParameter("tomember_id", tomemeber_id);
        request.post(responseHandler.getHandler(Coder.UNFOLLOW, null));
    }

    //欢迎页图片
    public static void Welcom_img(String action, String type, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/public/advertisement");
        request.addParameter("action", action);
        request.addParameter("type", type);
        // The handler code is 0 with Welcome_img as the model class.
        request.post(responseHandler.getHandler(0, Welcome_img.class));
    }

    //意见反馈
    public static void fankui(String img, String content, String type, String tomember_id, BiquHttpResponseHandler responseHandler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/feedback");
        request.addParameter("img", img);
        request.addParameter("content", content);
        request.addParameter("type", type);
        request.addParameter("tomember_id", tomember_id);
        // All four strings are sent as given, so img carries whatever string the caller passes,
        // and responseHandler must be non-null.
        request.post(responseHandler.getHandler(Coder.FEED_BACK, null));
    }
}
