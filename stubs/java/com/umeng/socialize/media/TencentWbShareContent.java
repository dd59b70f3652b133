// Stand-in for Umeng social's TencentWbShareContent (com.umeng.socialize, not served by any registry): what goes to TENCENT.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends PlatformShareContent {
    public TencentWbShareContent() {
        super(SHARE_MEDIA.TENCENT);
    }

    /** The app's site shown beside the post; the share record (UMSocialService.Share) has no place for it. */
    public void setAppWebSite(String appWebSite) {
    }
}
