// Stand-in for Umeng social's UMWXHandler (com.umeng.socialize, not served by any registry): the WeChat friend or moments platform.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SsoHandler;

/** The app id and secret would sign in to WeChat; the stand-in signs in nowhere. */
public class UMWXHandler extends SsoHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN);
    }

    /** true: shares go to WeChat moments instead of a friend. */
    public void setToCircle(boolean toCircle) {
        setPlatform(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
    }
}
