/*
 * Each static method builds one request from NetConfig.URL.API_BASE and a fixed path, adds the
 * caller's values as named parameters, and posts it. The handler it posts with comes from the
 * caller's BiquHttpResponseHandler through getHandler(code, modelClass). The code identifies which
 * call a response belongs to. The class, or null where none is given, is the model type paired
 * with that response. No state is kept between calls, because every method creates its own
 * Request. Only liveList and news_adapter check handler for null, so each other method needs a
 * non-null handler.
 */
package com.example.administrator.biqu.business;

import android.text.TextUtils;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Alipay_result;
import com.example.administrator.biqu.model.Image_url;
import com.example.administrator.biqu.model.Infor_list;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.model.Mine_fensi;
import com.example.administrator.biqu.model.Model_account1;
import com.example.administrator.biqu.model.Model_income;
import com.example.administrator.biqu.model.Model_person;
import com.example.administrator.biqu.model.Model_search;
import com.example.administrator.biqu.model.Open;
import com.example.administrator.biqu.model.Pay_order;
import com.example.administrator.biqu.model.Recharge_list;
import com.example.administrator.biqu.model.Record;
import com.example.administrator.biqu.model.Songli;
import com.example.administrator.biqu.model.Weixin_result;
import com.example.administrator.biqu.model.Welcome_img;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;

import java.io.File;

/**
 * 首页业务API
 */

public class IndexAPI {

    /**
     * 启动页
     */
    public static void Welcom_img(String action, String type, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/public/advertisement");
        request.addParameter("action", action);
        request.addParameter("type", type);
        // handler.getHandler is evaluated as the argument of post, so a null handler throws
        // NullPointerException before post runs and nothing is sent.
        request.post(handler.getHandler(Coder.BANNER, Welcome_img.class));
    }


    /**
     * 直播-List
     */
    public static void liveList(String page, String size, String msid, String type, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_list");
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.addParameter("msid", msid);
        request.addParameter("type", type);

        // A null handler is allowed here: post then receives null instead of a handler from
        // getHandler.
        request.post(handler == null ? null : handler.getHandler(Coder.LIVE_LIST, LiveListData.class));
    }

    /**
     * 主页-往期直播-查看更多
     */
    public static void live_past(String page, String size, String msid, String tomember_id, String sort, BiquHttpResponseHandler handler) {
        // Same path and parameters as LiveApi.mine_record, but the response is tagged with the
        // literal code 5052 and paired with Record instead of Record_live. Code that matches this
        // response must therefore use 5052, not Coder.Mine_Record.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_back");
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.addParameter("msid", msid);
        request.addParameter("tomember_id", tomember_id);
        request.addParameter("sort", sort);
        request.post(handler.getHandler(5052, Record.class));
    }

    /**
     * 粉丝或者关注
     */
    public static void fensi(String type, String id, String page, String size, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow_list");
        request.addParameter("type", type);
        // The id argument is sent under the name tomember_id; news_list builds an identical
        // request.
        request.addParameter("tomember_id", id);
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.post(handler.getHandler(Coder.FOLLOW_LIST, Mine_fensi.class));
    }

    /**
     * 关注
     */
    public static void Addguanzhu(String id, String seeding_id, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow");
        request.addParameter("tomember_id", id);
        request.addParameter("seeding_id", seeding_id);
        // No model class is passed to getHandler, so this response is paired with null rather than
        // a model type.
        request.post(handler.getHandler(Coder.FOLLOW, null));
    }

    /**
     * 收礼
     */
    public static void shouli(String type, String page, String size, String tomember_id, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/liwu_list");
        request.addParameter("type", type);
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.addParameter("tomember_id", tomember_id);
        // The response is tagged with the literal code 3 rather than a Coder constant, and paired
        // with Songli.
        request.post(handler.getHandler(3, Songli.class));
    }

    /*
    个人中心-消息通知
     */
    public static void Informaition(String type, String page, String size, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_sys");
        request.addParameter("type", type);
        request.addParameter("page", page);
        request.addParameter("size", size);

        // Tagged with the literal code 4 and paired with Infor_list.
        request.post(handler.getHandler(4, Infor_list.class));
    }

    /*
  个人中心-收益
   */
    public static void income(BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/qupiao_get");
        // Sends no parameters; the response is tagged with the literal code 5 and paired with
        // Model_income.
        request.post(handler.getHandler(5, Model_income.class));
    }

    /*
  个人中心-充值列表
   */
    public static void account_liebiao(String source, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/Payment/chong_list");
        request.addParameter("source", source);
        request.post(handler.getHandler(Coder.PAY_LIST, Model_account1.class));
    }

    /*
  个人中心-支付
   */
    public static void zhifu(String shopID, String source, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/Payment/dou_order");
        // shopID is sent under the lowercase name shopid, with source passed through unchanged.
        request.addParameter("shopid", shopID);
        request.addParameter("source", source);
        request.post(handler.getHandler(Coder.PAY, Pay_order.class));
    }

    /*
  个人中心-支付宝
   */
    public static void alipay_result(String shopID, String source, BiquHttpResponseHandler handler) {
        // alipay_result and weixin_result post to the same /Payment/orderpay path with the same
        // two parameters: shopID is sent as oid and source as type. They differ only in the code
        // and model class, ALI_RESULT with Alipay_result here and WEIXIN_RESULT with Weixin_result
        // there. The caller therefore chooses the method by how the response is to be parsed, not
        // by what is sent.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/Payment/orderpay");
        request.addParameter("oid", shopID);
        request.addParameter("type", source);
        request.post(handler.getHandler(Coder.ALI_RESULT, Alipay_result.class));
    }

    /*
  个人中心-微信支付
   */
    public static void weixin_result(String shopID, String source, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/Payment/orderpay");
        request.addParameter("oid", shopID);
        request.addParameter("type", source);
        request.post(handler.getHandler(Coder.WEIXIN_RESULT, Weixin_result.class));
    }

    /*
  个人中心-上传图片
   */
    public static void upImage(String type, File img, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/user/uploadfile");
        request.addParameter("type", type);
        // The File goes through addParameter under the name imgfile, next to the string type, so
        // this request carries a file as well as text values.
        request.addParameter("imgfile", img);
        request.post(handler.getHandler(Coder.UPLOAD_FILE, Image_url.class));
    }

    //个人详情页
    public static void personal(String member_id, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_info");
        request.addParameter("member_id", member_id);
        request.post(handler.getHandler(Coder.MEMBER_INFO, Model_person.class));
    }

    //提交个人详情页
    public static void commit(String img, String cover, String nickname, String city, String age, String sex, String signature, BiquHttpResponseHandler handler) {
        // Posts to the same /User/member_up path as news_commit and sends all seven profile
        // fields; the response is paired with no model class.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_up");
        request.addParameter("img", img);
        request.addParameter("cover", cover);
        request.addParameter("nickname", nickname);
        request.addParameter("city", city);
        request.addParameter("age", age);
        request.addParameter("sex", sex);
        request.addParameter("signature", signature);
        request.post(handler.getHandler(Coder.COMMIT_PERSION, null));
    }

    //客户电话
    public static void tishi(BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/setup_ser");
        request.post(handler.getHandler(Coder.SET_UP, Open.class));
    }

    //设置
    public static void news_list(String type, String id, String page, String size, BiquHttpResponseHandler handler) {
        // Builds exactly the same request as fensi: same path, same parameters, code FOLLOW_LIST
        // and model Mine_fensi. Responses from the two cannot be told apart by code.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow_list");
        request.addParameter("type", type);
        request.addParameter("tomember_id", id);
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.post(handler.getHandler(Coder.FOLLOW_LIST, Mine_fensi.class));
    }

    //消息通知开启状态
    public static void news_commit(String fsetup, String gsetup, BiquHttpResponseHandler handler) {
        // Picks the response code from which setting is changing. An empty or null fsetup means
        // gsetup carries the change; otherwise fsetup does. A value of "1" maps to the ON code,
        // and anything else, including null, maps to OFF. For example, fsetup "" with gsetup "1"
        // gives PUSH_LIVE_ON, while fsetup "0" gives PUSH_FOLLOW_OFF whatever gsetup holds.
        int what = 0;
        if (TextUtils.isEmpty(fsetup)) {
            if ("1".equals(gsetup)) {
                what = Coder.PUSH_LIVE_ON;
            } else {
                what = Coder.PUSH_LIVE_OFF;
            }
        } else {
            if ("1".equals(fsetup)) {
                what = Coder.PUSH_FOLLOW_ON;
            } else {
                what = Coder.PUSH_FOLLOW_OFF;
            }
        }
        // Both values are sent even when one is empty, to the same member_up path that commit
        // uses.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_up");
        request.addParameter("fsetup", fsetup);
        request.addParameter("gsetup", gsetup);
        request.post(handler.getHandler(what, null));
    }
    /**
     * handler is optional.
     */
    public static void news_adapter(String type, String tomember_id, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/tuisong_setup");
        // String concatenation turns a null type into the text "null" instead of passing null.
        request.addParameter("type",""+type);
        request.addParameter("tomember_id", tomember_id);
        // The response is tagged with the literal code 15 and paired with no model class; a null
        // handler passes null to post.
        request.post(handler != null ? handler.getHandler(15, null) : null);
    }

    //扫码推荐参数传递
    public static void recommend(String id, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/recommend_add");
        // id is sent under the name bcode; the response is tagged with the literal code 16 and has
        // no model class.
        request.addParameter("bcode", id);
        request.post(handler.getHandler(16, null));
    }

    //关注-推荐用户数据
    public static void recommend_tuijian(BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/follow_tuijian");
        // Sends no parameters; the response is paired with Model_search under RECOMMEND_LIST.
        request.post(handler.getHandler(Coder.RECOMMEND_LIST, Model_search.class));
    }

    //退出
    public static void log_out(BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/logout");
        request.post(handler.getHandler(Coder.LOG_OUT, null));
    }


    /**
     * Requests one page of records, with page and size passed through as strings. The response is
     * tagged with the literal code 19 and paired with Recharge_list.
     */
    public static void recharge(String page,String size, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/member_rechargerecord");
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.post(handler.getHandler(19, Recharge_list.class));
    }
}
