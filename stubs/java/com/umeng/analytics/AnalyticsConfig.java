// Stand-in for Umeng analytics' AnalyticsConfig (goes with the MobclickAgent stand-in): nothing is sent, so nothing to encrypt.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
