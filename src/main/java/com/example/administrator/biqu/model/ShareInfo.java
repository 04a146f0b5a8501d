/*
 * Serializable set of share texts, title, image and url strings.
 */
package com.example.administrator.biqu.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	public String content;
	public String title;
	public String img;
	public String url;
	public String wbcontent;
}
