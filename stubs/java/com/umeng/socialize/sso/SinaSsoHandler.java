// Stand-in for Umeng social's SinaSsoHandler (com.umeng.socialize, not served by any registry): the SINA platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends SsoHandler {

    public SinaSsoHandler() {
        super(SHARE_MEDIA.SINA);
    }
}
