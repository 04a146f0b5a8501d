/*
 * Request action codes, consecutive ints from 5000 to 5057. A caller passes one to getHandler, and
 * it comes back as requestAction in every callback. This lets one BiquHttpResponseHandler tell its
 * responses apart, so the values need to stay distinct.
 */
package com.example.administrator.biqu.network;

public interface Coder {

    int GET_USER = 5000;

    int LOGIN = 5001;

    int mine_info = 5002;

    int GIFT_LIST = 5003;

    int GIFT_EXC = 5004;

    int SEND_GIFT = 5005;

    int GET_DOU = 5006;

    int order_info = 5007;

    int ENTER_LIVE = 5008;

    int LIVE_MEMBER_LIST = 5009;

    int ROOM_INFO = 5010;

    int FOLLOW = 5011;

    int CONTRIBUTE_LIST = 5012;


    int SHARE = 5013;

    int SHARE_COMMIT = 5014;

    int VERSION_UPDATE = 5015;

    int GET_RECOMMEND = 5016;

    int SEARCH_USER = 5017;

    int CREATE_LIVE = 5018;

    int OUT_LIVE = 5019;

    int CLOSE_LIVE = 5020;

    int PUTON_LIVE = 5021;

    /**
     * The only code BiquResponseHandler checks itself: a -2 reply to it is routed to the
     * file-upload retry listener instead of the target.
     */
    int UPLOAD_FILE = 5022;

    int SEND_PACKETS = 5023;

    int PACKETS_INFO = 5024;

    int PACKETS_GET = 5025;

    int GET_SMS = 5026;

    int BIND_PHONE = 5027;

    int CHECK_LIVE = 5028;

    int FORBIDDEN_SPEAK = 5029;

    int NEXT_LIVE = 5030;

    int LIVE_LIST = 5031;

    int BANNER = 5032;

    int RANK_LIST = 5033;

    int RECOMMEND_LIST = 5034;

    int FOLLOW_BATCH = 5035;

    int PAY_LIST = 5036;

    int PAY = 5037;

    int ALI_RESULT = 5038;

    int WEIXIN_RESULT = 5039;

    int UNFOLLOW = 5040;

    int FOLLOW_LIST = 5041;

    int MEMBER_INFO = 5042;//用户信息

    int SET_UP = 5043;

    int COMMIT_PERSION = 5044;
    int LOG_OUT = 5045;//登出

    int PUSH_FOLLOW_ON = 5046;

    int PUSH_FOLLOW_OFF = 5047;

    int PUSH_LIVE_ON = 5048;

    int PUSH_LIVE_OFF = 5049;

    int FEED_BACK = 5050;

    int Mine_Record = 5051;

    int Focus_record = 5052;

    int Num_money = 5053;

    int del_record = 5054;

    int BLACK_LIST = 5055;

    int REMOVE_BlACK = 5056;

    int LEVEL_PREFIX = 5057;

}
