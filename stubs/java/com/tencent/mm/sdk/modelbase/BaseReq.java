// Stand-in for the WeChat SDK's request base class (billing can't be had here): the fields the pay request carries.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public boolean checkArgs() {
        return true;
    }
}
