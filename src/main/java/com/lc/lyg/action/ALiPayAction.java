/*
 * Alipay app payment. pay() builds an order string containing app id, method, charset, version,
 * the URL-encoded notify URL and URL-encoded JSON business content. It hands that string to
 * Alipay's PayTask inside a UtilAsyHandler. The handler's doHandler result is true only for status
 * "9000", and doComplete sends that result to the subclass's onSuccess or onEnd.
 */
package com.lc.lyg.action;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fenrilio.helper.util.UtilAsyHandler;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Alipay app payment. onSuccess runs when Alipay reports "9000" (paid), onEnd for any other result;
 * both on the main thread.
 */
public abstract class ALiPayAction {

    private Activity activity;
    /**
     * This is the server address Alipay calls back. It is sent as the notify_url parameter.
     */
    private String notifyUrl;

    public ALiPayAction(Activity activity, String notifyUrl) {
        this.activity = activity;
        this.notifyUrl = notifyUrl;
    }

    /**
     * totalAmount is in yuan, e.g. "12.50".
     */
    public void pay(String subject, String body, String outTradeNo, String totalAmount) throws Exception {
        // The business content is a JSON object with the subject, body, trade number, amount and a
        // fixed product_code.
        String bizContent = new JSONObject().put("subject", subject).put("body", body).put("out_trade_no", outTradeNo)
                .put("total_amount", totalAmount).put("product_code", "QUICK_MSECURITY_PAY").toString();
        // Both the notify URL and the JSON are URL-encoded as UTF-8, so their "&" and "="
        // characters cannot split the query string.
        final String orderInfo = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&version=1.0&notify_url="
                + URLEncoder.encode(notifyUrl, "UTF-8") + "&biz_content=" + URLEncoder.encode(bizContent, "UTF-8");
        new UtilAsyHandler<Boolean>() {
            @Override
            protected Boolean doHandler() {
                // A missing resultStatus gives null, and "9000".equals(null) is false, so that
                // case goes to onEnd.
                return "9000".equals(new PayTask(activity).payV2(orderInfo, true).get("resultStatus"));
            }

            @Override
            protected void doComplete(Boolean paid) {
                if (paid) {
                    onSuccess();
                } else {
                    onEnd();
                }
            }
        };
    }

    protected abstract void onSuccess();

    protected abstract void onEnd();
}
