/*
 * One item of a history list: addtime, image, money and nickname strings.
 */
package com.example.administrator.biqu.model;

public class RedPacketHistoryItemInfo {
	public String addtime;
	public String img;
	public String money;
	public String nickname;
}
