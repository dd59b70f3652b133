// Stand-in for Umeng social's QQShareContent (com.umeng.socialize, not served by any registry): what goes to QQ.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends PlatformShareContent {

    public QQShareContent() {
        super(SHARE_MEDIA.QQ);
    }
}
