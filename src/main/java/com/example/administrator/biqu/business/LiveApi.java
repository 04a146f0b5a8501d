/*
 * Static helpers for the live-room flow that build one request per call against
 * NetConfig.URL.API_BASE. They cover creating a room, putting it online, keepalive, entering and
 * leaving, viewer lists, room info, gifts, barrage messages, replays and sharing. Each method adds
 * its named parameters, converting int arguments to strings by concatenation, and posts with
 * getHandler(code, modelClass) from the caller's handler. push and heart post with no handler at
 * all. close, getNextLive and out accept a null handler, and the rest dereference it directly. No
 * state is shared between methods.
 */
package com.example.administrator.biqu.business;

import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.GiftExcInfo;
import com.example.administrator.biqu.model.GiftListInfo;
import com.example.administrator.biqu.model.HostEndInfo;
import com.example.administrator.biqu.model.HostLiveInfo;
import com.example.administrator.biqu.model.LiveMemberInfo;
import com.example.administrator.biqu.model.NextLiveInfo;
import com.example.administrator.biqu.model.RoomInfo;
import com.example.administrator.biqu.model.ShareInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.network.Request;
import com.example.administrator.biqu.user.Record_live;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 直播业务API
 */

public class LiveApi {

    /**
     * 推送分享关注
     */
    public static void push(String seedingId,String seeding_title) {
        // Posts with null instead of a handler, so nothing reports the server's answer back to the
        // caller; heart does the same.
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_tuisong");
        req.addParameter("seeding_id", seedingId);
        req.addParameter("seeding_title",seeding_title);
        req.post(null);
    }


    /**
     * 发送弹幕
     */
    public static void sendDan(String seedingId, String msg, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/barrage");
        req.addParameter("seeding_id", seedingId);
        req.addParameter("msg", msg);

        // Tagged with the literal code 5020 and paired with HostEndInfo, the same model that close
        // uses.
        req.post(handler.getHandler(5020, HostEndInfo.class));
    }

    /**
     * 主播关闭直播
     */
    public static void close(String seedingId, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_del");
        req.addParameter("seeding_id", seedingId);
        // A null handler is allowed; post then receives null instead of a handler.
        req.post(handler == null ? null : handler.getHandler(Coder.CLOSE_LIVE, HostEndInfo.class));
    }

    /**
     * 直播-往期直播-list-分页
     */
    public static void mine_record(String page, String size, String msid, String tomember_id, String sort, BiquHttpResponseHandler handler) {
        // Same path and parameters as IndexAPI.live_past, but tagged with Coder.Mine_Record and
        // paired with Record_live.
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_back");
        request.addParameter("page", page);
        request.addParameter("size", size);
        request.addParameter("msid", msid);
        request.addParameter("tomember_id", tomember_id);
        request.addParameter("sort", sort);
        request.post(handler.getHandler(Coder.Mine_Record, Record_live.class));
    }

    /**
     * 删除回放
     */
    public static void del_record(String seedingID, BiquHttpResponseHandler handler) {
        Request request = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_delete");
        request.addParameter("seeding_id", seedingID);
        // The response is paired with no model class.
        request.post(handler.getHandler(Coder.del_record, null));
    }

    /**
     * 获取下一个主播信息
     */
    public static void getNextLive(String seedingId, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_updown");
        req.addParameter("seeding_id", seedingId);
        // type is fixed to "2" for this lookup; only the current room's seeding_id comes from the
        // caller.
        req.addParameter("type", "2");
        req.post(handler == null ? null : handler.getHandler(Coder.NEXT_LIVE, NextLiveInfo.class));
    }

    /**
     * 校验直播间是否存在
     */
    public static void checkExsit(String seedingId, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_chonglian");
        req.addParameter("seeding_id", seedingId);
        req.post(handler.getHandler(Coder.CHECK_LIVE, null));
    }

    /**直播间保活
     */
    public static void heart(String seedingId) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_heartbeat");
        req.addParameter("seeding_id", seedingId);
        req.post(null);
    }

    /**
     * 上下线
     */
    public static void putOn(String seedingId, String hls, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_up");
        req.addParameter("seeding_id", seedingId);
        // hls is sent under the name seeding_hls alongside the room id.
        req.addParameter("seeding_hls", hls);
        req.post(handler.getHandler(Coder.PUTON_LIVE, null));
    }

    /**
     * 主播创建直播
     */
    public static void createLive(String title, String avatar, String memberId, String city, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_add");
        req.addParameter("title", title);
        req.addParameter("avatar", avatar);
        // The single memberId value is sent twice, as avroomid and as chatroomid, so the two ids
        // always match.
        req.addParameter("avroomid", memberId);
        req.addParameter("chatroomid", memberId);
        req.addParameter("city", city);
        req.post(handler.getHandler(Coder.CREATE_LIVE, HostLiveInfo.class));
    }

    /**
     * Sends no parameters; the response is tagged GIFT_LIST and paired with GiftListInfo.
     */
    public static void getGiftList(BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/public/shop");
        req.post(handler.getHandler(Coder.GIFT_LIST, GiftListInfo.class));
    }

    /**
     * mid is sent under the name member_id; the response is paired with GiftExcInfo.
     */
    public static void getExclusiveGift(String mid, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/shopexclusive");
        req.addParameter("member_id", mid);
        req.post(handler.getHandler(Coder.GIFT_EXC, GiftExcInfo.class));
    }

    /**
     * 送礼
     */
    public static void sendGift(String seedingId, String sid, int num, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_pay");
        // source is fixed to "2". num is converted by string concatenation, so 3 becomes "3", and
        // zero or negative counts are sent as written.
        req.addParameter("source", "2");
        req.addParameter("seeding_id", seedingId);
        req.addParameter("shopid", sid);
        req.addParameter("num", "" + num);
        req.post(handler.getHandler(Coder.SEND_GIFT, null));
    }

    /**
     * 进入直播间
     */
    public static void enter(String seedingId, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_entry");
        // enter and out share the /User/seeding_entry path and differ by action, "1" here and "2"
        // in out.
        req.addParameter("action", "1");
        req.addParameter("seeding_id", seedingId);
        req.post(handler.getHandler(Coder.ENTER_LIVE, null));
    }

    /**
     * 退出直播间
     */
    public static void out(String seedingId, int type, int ktime, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_entry");
        req.addParameter("action", "2");
        req.addParameter("seeding_id", seedingId);
        // type and ktime are sent as decimal strings; for example, type 1 and ktime 120 become "1"
        // and "120".
        req.addParameter("type", "" + type);
        req.addParameter("ktime","" + ktime);
        // A null handler is allowed; post then receives null instead of a handler.
        req.post(handler != null ? handler.getHandler(Coder.OUT_LIVE, null) : null);
    }

    /**
     * 获取直播间用户列表
     */
    public static void getMember(String seedingId, int page, int size, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_user");
        req.addParameter("seeding_id", seedingId);
        // page and size become strings by concatenation, so page 2 and size 20 are sent as "2" and
        // "20".
        req.addParameter("page", "" + page);
        req.addParameter("size", "" + size);
        req.post(handler.getHandler(Coder.LIVE_MEMBER_LIST, LiveMemberInfo.class));
    }

    /**
     * 获取直播间信息
     */
    public static void getRoomInfo(String seedingId, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_info");
        req.addParameter("seeding_id", seedingId);
        req.post(handler.getHandler(Coder.ROOM_INFO, RoomInfo.class));
    }

    /**
     * 获取分享信息
     */
    public static void share(String seedingId, String title, String nickname, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/share_con");
        req.addParameter("seeding_id", seedingId);
        req.addParameter("title", title);
        req.addParameter("nickname", nickname);
        // title and nickname are sent alongside the room id; the response is paired with
        // ShareInfo.
        req.post(handler.getHandler(Coder.SHARE, ShareInfo.class));
    }

    /**
     * 分享成功提交
     */
    public static void shareCommit(String seedingId, SHARE_MEDIA platform, BiquHttpResponseHandler handler) {
        Request req = Request.createRequest(NetConfig.URL.API_BASE, "/User/seeding_share");
        req.addParameter("seeding_id", seedingId);
        // Maps the share platform to a type string: WEIXIN_CIRCLE gives "2", SINA "3", QQ "4" and
        // QZONE "5". WEIXIN and any other platform keep the default "1". A null platform makes the
        // switch throw NullPointerException before anything is posted.
        String type = "1";
        switch (platform) {
            case WEIXIN_CIRCLE: {
                type = "2";
            }
            break;
            case SINA: {
                type = "3";
            }
            break;
            case QQ: {
                type = "4";
            }
            break;
            case QZONE: {
                type = "5";
            }
            break;
            case WEIXIN:
            default:
                break;
        }
        req.addParameter("type", type);
        // The response is paired with ShareInfo, the same model that share uses, but is tagged
        // SHARE_COMMIT.
        req.post(handler.getHandler(Coder.SHARE_COMMIT, ShareInfo.class));
    }


}
