// Stand-in for the Alipay SDK's PayTask. Billing: nothing is ever paid here. An empty order string is
// answered "4000" (order error); any other order "6001" (payment not completed: no Alipay app to pay in).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Same keys as the SDK's answer: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean empty = orderInfo == null || orderInfo.trim().isEmpty();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", empty ? "订单信息错误" : "用户中途取消");
        return result;
    }
}
