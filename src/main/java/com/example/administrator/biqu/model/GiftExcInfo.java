package com.example.administrator.biqu.model;

import java.util.List;

/**
 * A host's exclusive gifts and the room's activity banner.
 */
public class GiftExcInfo {
    public List<GiftInfo> gift;
    public ActivityInfo activity;
}
