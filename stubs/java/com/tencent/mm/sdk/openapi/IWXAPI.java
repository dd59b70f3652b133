// Stand-in for the WeChat SDK's IWXAPI (billing can't be had here): the calls the app makes to hand a request to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when WeChat took the request. */
    boolean sendReq(BaseReq req);
}
