package com.example.administrator.biqu.model;

/**
 * Room notice shown as the first chat line; a non-zero type makes it open href.
 */
public class NoticeInfo {
    public int type;
    public String href;
    public String content;
}
