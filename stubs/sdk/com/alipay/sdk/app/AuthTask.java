// Stand-in for Alipay's AuthTask (com.alipay.sdk:alipaysdk-android). The real package resolves but
// signs in only through the Alipay app or Alipay's sign-in service, neither of which is here (it
// answers resultStatus 4000). This one plays the signed-in user's consent: it reads the auth info it
// is given ("key=value" pairs joined by "&") and, when app_id, pid, target_id and sign are all there,
// answers 9000 with result_code 200, a new auth_code and a user_id derived from the pid; otherwise
// 4000 with the missing key in memo. No network, no UI.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> request = new HashMap<>();
        for (String pair : (authInfo == null ? "" : authInfo).split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                request.put(pair.substring(0, split), pair.substring(split + 1));
            }
        }
        Map<String, String> answer = new HashMap<>();
        for (String key : new String[]{"app_id", "pid", "target_id", "sign"}) {
            String value = request.get(key);
            if (value == null || value.isEmpty()) {
                answer.put("resultStatus", "4000");
                answer.put("result", "");
                answer.put("memo", "auth info lacks " + key);
                return answer;
            }
        }
        String userId = "2088" + String.format("%012d", Math.abs((long) request.get("pid").hashCode()));
        answer.put("resultStatus", "9000");
        answer.put("result", "success=\"true\"&result_code=\"200\"&app_id=\"" + request.get("app_id")
                + "\"&auth_code=\"" + UUID.randomUUID().toString().replace("-", "")
                + "\"&scope=\"" + request.get("scope") + "\"&user_id=\"" + userId
                + "\"&target_id=\"" + request.get("target_id") + "\"");
        answer.put("memo", "");
        return answer;
    }
}
