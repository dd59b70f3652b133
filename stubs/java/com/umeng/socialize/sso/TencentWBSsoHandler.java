// Stand-in for Umeng social's TencentWBSsoHandler (com.umeng.socialize, not served by any registry): the TENCENT platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends SsoHandler {

    public TencentWBSsoHandler() {
        super(SHARE_MEDIA.TENCENT);
    }
}
