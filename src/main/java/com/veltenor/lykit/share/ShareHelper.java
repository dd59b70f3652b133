/*
 * Shares one title, message, image and link through the shared Umeng controller. It first sets
 * generic content and a website and opens the share panel. It then registers one platform-specific
 * content object each for WeChat, Tencent Weibo, WeChat moments, Sina, QQ and QZone, all built
 * from the same arguments. shareWithImageUrl only wraps an image URL in a UMImage before
 * delegating.
 */
package com.veltenor.lykit.share;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 用友盟SDK进行分享的助手工具.
 */
public class ShareHelper {

    public static void shareToAll(Activity activity, String title, String msg, UMImage image, String targetUrl){
        UMSocialService controller = ShareConfig.controller;

        controller.setShareContent(msg);
        controller.setShareMedia(image);

        controller.setAppWebSite(targetUrl);
        // openShare runs here, before any of the per-platform content objects below are registered
        // on the controller.
        controller.openShare(activity, false);


        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(msg);
        weixinContent.setShareImage(image);
        weixinContent.setTargetUrl(targetUrl);
        controller.setShareMedia(weixinContent);


        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setTitle(title);
        tencent.setShareContent(msg);
        tencent.setShareImage(image);
        tencent.setTargetUrl(targetUrl);
        // Tencent Weibo and Sina are the only targets that also get the link as their app website.
        tencent.setAppWebSite(targetUrl);
        controller.setShareMedia(tencent);

        // circle
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(msg);
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(targetUrl);
        controller.setShareMedia(circleMedia);

        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(title);
        // Sina's text is the title and link joined by a space instead of msg; title "Sale" and
        // link "u" give "Sale u".
        sinaShareContent.setShareContent(title +" "+targetUrl);
        sinaShareContent.setShareImage(image);
        sinaShareContent.setTargetUrl(targetUrl);
        sinaShareContent.setAppWebSite(targetUrl);
        controller.setShareMedia(sinaShareContent);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(msg);
        qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(targetUrl);
        controller.setShareMedia(qqShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(msg);
        qzone.setShareImage(image);
        qzone.setTargetUrl(targetUrl);
        controller.setShareMedia(qzone);
    }

    public static void shareWithImageUrl(Activity activity, String title, String msg, String imageUrl, String targetUrl){
        // Builds the image from the URL, with the activity as its context, then reuses shareToAll.
        shareToAll(activity, title, msg, new UMImage(activity, imageUrl), targetUrl);
    }

}
