/*
 * Plain holder of one user's profile and account fields; every field is a public String with no
 * logic attached.
 */
package com.example.administrator.biqu.model;

/**
 * 用户信息
 */
public class BiquUserInfo {
	public String Identifier;
	public String signature;
	public String userSig;
	public String nick;
	public String identity;// TLS
	public String city;
	public String follow;// 关注
	public String fv;// 我的贡献值
	public String sex;
	public String age;
	public String faceUrl; // 头像图片链接
	public String bcode; // boogiu号
	public String cover;
	public String phone;
}
