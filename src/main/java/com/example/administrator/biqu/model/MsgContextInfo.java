/*
 * Message payload carrying sender, gift and red-packet fields; toMember converts the sender part
 * into a LiveMemberInfo.
 */
package com.example.administrator.biqu.model;

public class MsgContextInfo {
    public String msg;// 用户消息
    public String fv;
    public String img;
    public String member_id;
    public String nickname;
    public int identity;// 1主播
    public int gifttype;// 礼物类型0礼物1房间号2红包类型4广播
    public String giftimg;
    public String giftname;
    public String giftnnum;//bendi
    public String msgType;
    public String banndedType;// 00，正常发言，01，禁言2取消禁言
    public String getMsgType;

    public int animaCount;// 礼物滚动人数
    public int sound;
    public int leastSendCount; //最少赠送几个
    public String sumcharm;
    public String hid;
    public String hnum;
    public String hmoney;//红包金额
    public String htitle;
    public boolean isAnima;


    /**
     * Copies id, nickname, img and fv; identity 1 becomes a single space and anything else an
     * empty string, so only 1 yields a non-empty identity.
     */
    public LiveMemberInfo toMember(){
        LiveMemberInfo memberInfo=new LiveMemberInfo();
        memberInfo.id=member_id;
        memberInfo.nickname=nickname;
        memberInfo.img=img;
        memberInfo.fv=fv;
        memberInfo.identity=identity==1?" ":"";
        return memberInfo;
    }

    /**
     * Only id is assigned here, unlike the instance version.
     */
    public static LiveMemberInfo toMember(String id){
        LiveMemberInfo memberInfo=new LiveMemberInfo();
        memberInfo.id=id;
        return memberInfo;

    }

}
