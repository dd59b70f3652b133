// Stand-in for Umeng social's SinaShareContent (com.umeng.socialize, not served by any registry): what goes to SINA.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends PlatformShareContent {
    public SinaShareContent() {
        super(SHARE_MEDIA.SINA);
    }

    /** The app's site shown beside the post; the share record (UMSocialService.Share) has no place for it. */
    public void setAppWebSite(String appWebSite) {
    }
}
