package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (the SDK isn't served by any registry); see WXAPIFactory.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);
}
