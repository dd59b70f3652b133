// Stand-in for Umeng social's UMQQSsoHandler (com.umeng.socialize, not served by any registry): the QQ platform.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The app id and key would sign in to the platform; the stand-in signs in nowhere. */
public class UMQQSsoHandler extends SsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QQ);
    }
}
