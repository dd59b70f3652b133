// Stand-in for Umeng social's share configuration (com.umeng.socialize, not served by any registry): the share sheet's platforms.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One for the whole app: platforms show in the sheet in the order they were added. */
public class SocialConfig {
    private static final SocialConfig INSTANCE = new SocialConfig();

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public static SocialConfig get() {
        return INSTANCE;
    }

    public void setSsoHandler(SsoHandler handler) {
        handler.addToSocialSDK();
    }

    public synchronized void addPlatform(SHARE_MEDIA platform) {
        if (!platforms.contains(platform)) platforms.add(platform);
    }

    public synchronized void removePlatform(SHARE_MEDIA... media) {
        platforms.removeAll(Arrays.asList(media));
    }

    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }
}
