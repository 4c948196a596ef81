// Stand-in of the WeChat SDK's API object for payments, with no WeChat behind it (an outside payment
// service): sendReq shows no WeChat cashier and answers every payment unpaid (errCode -2, the payer
// cancelled) unless a test's own call (payerConfirms) says the payer confirms the next one. A
// confirmed payment is told to the shop's server as WeChat pay tells a shop's notify address: through
// the notice that the server stand-in sets (setNotice), with the prepayId; then errCode 0. The answer
// reaches the app on the main thread, as the SDK's pay result does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

    /** The pay result: 0 paid, -2 cancelled. */
    public interface OnPayResp {
        void onResp(int errCode);
    }

    /** The shop server's notify address: told the prepayId of each paid payment. */
    public interface Notice {
        void paid(String prepayId);
    }

    private static boolean sConfirm;
    private static Notice sNotice;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }

    /** A test's own call: the payer confirms the next payment. */
    public static synchronized void payerConfirms() {
        sConfirm = true;
    }

    public static synchronized void setNotice(Notice notice) {
        sNotice = notice;
    }

    /**
     * The answer goes to resp, unlike the WeChat SDK, whose sendReq takes the request alone and
     * answers through WXPayEntryActivity.
     */
    public boolean sendReq(final PayReq req, final OnPayResp resp) {
        final Notice notice;
        final boolean paid;
        synchronized (IWXAPI.class) {
            paid = sConfirm && req.prepayId != null;
            sConfirm = false;
            notice = sNotice;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paid && notice != null) {
                    notice.paid(req.prepayId);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        resp.onResp(paid ? 0 : -2);
                    }
                });
            }
        }).start();
        return true;
    }
}
