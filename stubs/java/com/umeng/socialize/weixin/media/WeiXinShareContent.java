// Stand-in for Umeng social's WeiXinShareContent (com.umeng.socialize, not served by any registry): what goes to WEIXIN.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.PlatformShareContent;

public class WeiXinShareContent extends PlatformShareContent {

    public WeiXinShareContent() {
        super(SHARE_MEDIA.WEIXIN);
    }
}
