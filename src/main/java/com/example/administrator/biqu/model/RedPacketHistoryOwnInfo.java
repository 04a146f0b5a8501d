/*
 * One history entry of string fields (owner, money, counts, seeding_id, title) with its items as
 * RedPacketHistoryItemInfo in hlist.
 */
package com.example.administrator.biqu.model;

import java.util.List;

public class RedPacketHistoryOwnInfo {
	public String addtime;
	public String id;
	public String img;
	public String member_id;
    public String nickname;
	public String money;
	public String num;
	public String qnum;
	public String ymoney;
	public String seeding_id;
	public String title;
	public List<RedPacketHistoryItemInfo> hlist;
}
