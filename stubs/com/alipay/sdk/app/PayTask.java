// Stand-in for the Alipay SDK's (com.alipay.sdk) PayTask. Billing: every payment is answered unpaid (resultStatus
// "6001", user cancelled); only a test may set `answer` to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus of every payment: "6001" (cancelled) by default; tests only may set another. */
    public static String answer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("memo", "6001".equals(answer) ? "用户中途取消" : "");
        result.put("result", "");
        return result;
    }
}
