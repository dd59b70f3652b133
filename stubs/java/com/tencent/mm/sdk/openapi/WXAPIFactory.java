// Stand-in for the WeChat SDK's WXAPIFactory (billing can't be had here): no WeChat app is present, so every request is refused (not paid); only test code can switch it to paid, and then a pay request first sends the merchant's notify URL the notice WeChat would.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The api it makes reports WeChat as not installed and answers sendReq with false, so the app
 * shows its not-paid outcome. A test in this package (WeChatOutcome under src/test/java) may set
 * paidNotifyUrl, the notify URL a merchant registers with WeChat: then sendReq of a PayReq posts
 * prepayid and result_code=SUCCESS there and returns true once the notice is taken.
 */
public class WXAPIFactory {

    /** Set only from test code (same package, under src/test/java); null means not paid. */
    static volatile String paidNotifyUrl;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    static class StandInApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return paidNotifyUrl != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String url = paidNotifyUrl;
            if (url == null || !(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            PayReq pay = (PayReq) req;
            return post(url, "prepayid=" + encode(pay.prepayId) + "&result_code=SUCCESS&return_code=SUCCESS&appid=" + encode(pay.appId)
                    + "&mch_id=" + encode(pay.partnerId) + "&nonce_str=" + encode(pay.nonceStr));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean post(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = c.getResponseCode();
            c.getInputStream().close();
            return code == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
