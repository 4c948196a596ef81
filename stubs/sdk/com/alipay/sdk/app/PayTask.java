// Stand-in of the Alipay SDK's PayTask, with no Alipay behind it (an outside payment service): it
// shows no cashier of its own and answers every payment unpaid ("resultStatus={6001}", the payer
// left) unless a test's own call (payerConfirms) says the payer confirms the next one. A confirmed
// payment is told to the shop's server as Alipay tells a shop's notify address: through the notice
// that the server stand-in sets (setNotice), with the payment's out_trade_no; then "resultStatus={9000}".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    /** The shop server's notify address: told the trade number of each paid payment. */
    public interface Notice {
        void paid(String tradeNo);
    }

    private static boolean sConfirm;
    private static Notice sNotice;

    public PayTask(Activity activity) {
    }

    /** A test's own call: the payer confirms the next payment. */
    public static synchronized void payerConfirms() {
        sConfirm = true;
    }

    public static synchronized void setNotice(Notice notice) {
        sNotice = notice;
    }

    /** Pays the signed order string that the shop's server made; blocks, so it runs off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        // Only out_trade_no is read; unlike Alipay, no order signature is checked.
        Matcher m = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo == null ? "" : orderInfo);
        Notice notice;
        synchronized (PayTask.class) {
            if (!sConfirm || !m.find()) {
                return "resultStatus={6001};memo={用户中途取消};result={}";
            }
            sConfirm = false;
            notice = sNotice;
        }
        if (notice != null) {
            notice.paid(m.group(1));
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }
}
