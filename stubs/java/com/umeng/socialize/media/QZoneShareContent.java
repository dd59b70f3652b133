// Stand-in for Umeng social's QZoneShareContent (com.umeng.socialize, not served by any registry): what goes to QZONE.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends PlatformShareContent {

    public QZoneShareContent() {
        super(SHARE_MEDIA.QZONE);
    }
}
