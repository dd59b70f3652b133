/*
 * Holds one shared Umeng social service and the setup calls around it. configPlatforms adds login
 * and share handlers for Sina, WeChat chat and moments, QQ, QZone and Tencent Weibo, using keys
 * from a PlatformConfig. Separate methods turn on push and set up analytics. ShareHelper reads the
 * same controller field when it shares, so the handlers set here apply to its content.
 */
package com.veltenor.lykit.share;

import android.app.Activity;
import android.content.Context;

import com.veltenor.lykit.util.StringUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 配置友盟sdk
 */
public class ShareConfig {
    /**
     * Created once when the class loads and used by every method that touches the social config,
     * here and in ShareHelper.
     */
    public final static UMSocialService controller = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    public static void initSdk(Context context){
    }

    /**
     * 把指定平台的相关设置置空
     * @param media 指定的平台常量
     */
    public static void removePlatforms(SHARE_MEDIA... media) {
        controller.getConfig().removePlatform(media);
    }

    /**
     * 配置分享平台，只需一次
     */
    public static void configPlatforms(Activity context, PlatformConfig config) {
        // 加入sina sso登陆平台，如果不想使用sina登陆，可以不添加
        if (!(StringUtils.isEmpty(config.sinaAppKey)
                ||
                StringUtils.isEmpty(config.sinaAppSecret))) {
            // Added only when both Sina key and secret are non-empty, yet neither value is passed
            // to the handler.
            SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
            controller.getConfig().setSsoHandler(sinaSsoHandler);
        }

        // 添加微信平台，如果不想使用微信，可以不添加以下代码
        UMWXHandler wxHandlerFriend = new UMWXHandler(context,
                config.wxAppId, config.wxAppSecret);
        wxHandlerFriend.addToSocialSDK();

        // 添加微信平台，如果不想使用微信朋友圈，可以不添加以下代码
        UMWXHandler wxHandlerCircle = new UMWXHandler(context,
                config.wxAppId, config.wxAppSecret);
        // Built from the same WeChat id and secret as the chat handler; setToCircle(true) is what
        // makes this one the moments target.
        wxHandlerCircle.setToCircle(true);
        wxHandlerCircle.addToSocialSDK();

        // 添加QQ平台，如果不想使用qq，可以不添加以下代码
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context,
                config.qqAppId, config.qqAppKey);
        qqSsoHandler.addToSocialSDK();

        // 添加QQ平台，如果不想使用qq空间，可以不添加以下代码
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context,
                config.qqAppId, config.qqAppKey);
        // QQ and QZone are built from the same app id and key.
        qZoneSsoHandler.addToSocialSDK();

        // add to tencent webo
        TencentWBSsoHandler tencentSsoHandler = new TencentWBSsoHandler();
        // Like Sina, Tencent Weibo gets no credentials and goes in through setSsoHandler on the
        // shared config instead of addToSocialSDK.
        controller.getConfig().setSsoHandler(tencentSsoHandler);

    }

    /**
     * 开启推送功能
     */
    public static void enablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
    }

    /**
     * 初始化分析系统
     */
    public static void initAnalytics(Context context, boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
        MobclickAgent.updateOnlineConfig(context);
        // Debug mode follows the caller's flag, while encryption is switched on for every call.
        AnalyticsConfig.enableEncrypt(true);
    }

    /**
     * Carries the credentials configPlatforms reads. Any field left unset stays null and is passed
     * to its handler as is.
     */
    public static class PlatformConfig {
        private String sinaAppKey;
        private String sinaAppSecret;
        private String wxAppId, wxAppSecret;
        private String qqAppId, qqAppKey;

        public void setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
        }

        public void setQqAppKey(String qqAppKey) {
            this.qqAppKey = qqAppKey;
        }

        public void setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
        }

        public void setWxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
        }
    }

}
