// Stand-in base of Umeng social's platform handlers (com.umeng.socialize, not served by any registry): adds a platform to the share sheet.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocialConfig;

public abstract class SsoHandler {
    private SHARE_MEDIA platform;

    protected SsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    protected void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void addToSocialSDK() {
        SocialConfig.get().addPlatform(platform);
    }
}
