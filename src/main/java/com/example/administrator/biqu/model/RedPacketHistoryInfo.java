/*
 * Pairs the nested RedPacketHistoryOwnInfo in list with a qmoney string.
 */
package com.example.administrator.biqu.model;

public class RedPacketHistoryInfo {
	public RedPacketHistoryOwnInfo list;
	public String qmoney;
}
