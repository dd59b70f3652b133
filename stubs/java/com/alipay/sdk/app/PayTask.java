// Stand-in for the Alipay SDK's PayTask (billing can't be had here): every payment comes back not paid; only test code can switch it to paid, and then it first sends the order's notify_url the notice Alipay would.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * pay(orderInfo) answers in Alipay's result format, resultStatus={..};memo={..};result={..}:
 * 6001 (not paid) unless paid was set by a test in this package (PayTaskOutcome under
 * src/test/java). When paid, the trade is reported to the orderInfo's notify_url as
 * trade_status=TRADE_SUCCESS with out_trade_no and total_fee, and 9000 comes back with
 * success="true" in result; a notice that can't be delivered answers 6002.
 */
public class PayTask {

    /** Set only from test code (same package, under src/test/java). */
    static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        String notifyUrl = field(orderInfo, "notify_url");
        Map<String, String> notice = new LinkedHashMap<>();
        notice.put("notify_type", "trade_status_sync");
        notice.put("out_trade_no", field(orderInfo, "out_trade_no"));
        notice.put("trade_no", UUID.randomUUID().toString().replace("-", ""));
        notice.put("trade_status", "TRADE_SUCCESS");
        notice.put("total_fee", field(orderInfo, "total_fee"));
        if (notifyUrl == null || !post(notifyUrl, notice)) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
        String result = orderInfo == null ? "" : orderInfo.replaceFirst("&sign=", "&success=\"true\"&sign=");
        return "resultStatus={9000};memo={};result={" + result + "}";
    }

    /** The value of key="value" in an order-info string, or null. */
    static String field(String orderInfo, String key) {
        if (orderInfo == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?:^|&)" + Pattern.quote(key) + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : null;
    }

    static boolean post(String url, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = c.getResponseCode();
            c.getInputStream().close();
            return code == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
