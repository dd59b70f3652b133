// Stand-in for Umeng social's UMImage (com.umeng.socialize, not served by any registry): the image of a share, by URL.
package com.umeng.socialize.media;

import android.app.Activity;

public class UMImage {
    private final String url;

    public UMImage(Activity activity, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
