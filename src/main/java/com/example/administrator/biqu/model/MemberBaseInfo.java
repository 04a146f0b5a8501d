/*
 * Holder of a member's profile: mostly strings, with ftype, sex and jytype as ints and flower as a
 * list of Flower entries; no logic.
 */
package com.example.administrator.biqu.model;

import java.util.List;

/**
 * 用户的基本信息
 */
public class MemberBaseInfo {

	public String id;
	public String nickname;
	public String city;
	public String bcode;

	public int ftype;
	public String img;
	public String fv;
	public List<Flower> flower;
	public String sumcharm;// 用户主播总贡献值
	public int sex;
	public String fans;
	public String follow;
	public int jytype;
	public String givenum;// 赠送值
	public String identity;// TLS
	public String signature;
}
