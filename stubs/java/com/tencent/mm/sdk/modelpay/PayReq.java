// Stand-in for the WeChat SDK's PayReq (billing can't be had here): the pay parameters the merchant server issued.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public boolean checkArgs() {
        return appId != null && appId.length() > 0 && prepayId != null && prepayId.length() > 0
                && nonceStr != null && timeStamp != null && packageValue != null && sign != null;
    }
}
