// Stand-in of the WeChat SDK's pay request (see IWXAPI): the prepay that the shop's server made.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
