package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list (the SDK isn't served by any registry).
 */
public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
