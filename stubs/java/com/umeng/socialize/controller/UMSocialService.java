// Stand-in for Umeng social's UMSocialService (com.umeng.socialize, not served by any registry): the share sheet, with a user who shares.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.PlatformShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * openShare() shows the sheet; once the UI thread is free again (so contents set right after the
 * call are in) the user picks the sheet's first platform and the share completes: it is kept as
 * {@link #getLastShare()}. The platform's own content is shared if one was set, else the common
 * text, image and site. With no platform in the sheet nothing is shared.
 */
public class UMSocialService {
    private String text;
    private UMImage image;
    private String appWebSite;
    private final Map<SHARE_MEDIA, PlatformShareContent> contents = new EnumMap<SHARE_MEDIA, PlatformShareContent>(SHARE_MEDIA.class);
    private volatile Share lastShare;

    UMSocialService() {
    }

    public SocialConfig getConfig() {
        return SocialConfig.get();
    }

    public synchronized void setShareContent(String text) {
        this.text = text;
    }

    public synchronized void setShareMedia(UMImage image) {
        this.image = image;
    }

    public synchronized void setShareMedia(PlatformShareContent content) {
        contents.put(content.getPlatform(), content);
    }

    public synchronized void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<SHARE_MEDIA> sheet = getConfig().getPlatforms();
                if (!sheet.isEmpty()) share(sheet.get(0));
            }
        });
    }

    /** The last share completed, or null. */
    public Share getLastShare() {
        return lastShare;
    }

    private synchronized void share(SHARE_MEDIA platform) {
        PlatformShareContent content = contents.get(platform);
        if (content != null) {
            lastShare = new Share(platform, content.getTitle(), content.getText(), url(content.getImage()), content.getTargetUrl());
        } else {
            lastShare = new Share(platform, null, text, url(image), appWebSite);
        }
    }

    private static String url(UMImage image) {
        return image == null ? null : image.getUrl();
    }

    public static class Share {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String imageUrl;
        public final String url;

        Share(SHARE_MEDIA platform, String title, String text, String imageUrl, String url) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.imageUrl = imageUrl;
            this.url = url;
        }
    }
}
