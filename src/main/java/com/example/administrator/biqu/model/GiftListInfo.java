package com.example.administrator.biqu.model;

import java.util.List;

/**
 * Gift catalogue of /public/shop; gift must not be null.
 */
public class GiftListInfo {
    public List<GiftInfo> gift;
    public NoticeInfo notice;
}
