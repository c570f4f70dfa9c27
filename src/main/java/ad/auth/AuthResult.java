/*
 * Turns the raw map of an auth call into fields: resultStatus and the result string are copied as
 * they are, and the result string is split on "&" into key=value pairs, of which only result_code,
 * auth_code and user_id are kept. Unknown keys are ignored, and a repeated key keeps its last
 * value.
 */
package ad.auth;

import java.util.Map;

/**
 * An Alipay auth result: the status of the call and the fields of its "result" string
 * ("key=value" pairs joined by "&"). With removeBrackets, quotes and braces around each value are
 * dropped.
 */
public class AuthResult {
    public String resultStatus;
    public String result;
    public String resultCode;
    public String authCode;
    public String userId;

    /**
     * A null map leaves every field null; a map without "result" sets only resultStatus.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits the pair, so a value may itself hold '='; a pair without
            // one is skipped.
            int split = pair.indexOf('=');
            if (split < 0) {
                continue;
            }
            String value = pair.substring(split + 1);
            if (removeBrackets) {
                // Strips a leading run of quotes and opening braces and a trailing run of quotes
                // and closing braces, e.g. {"abc"} becomes abc; inner ones stay.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            switch (pair.substring(0, split)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
            }
        }
    }

    public String resultStatus() {
        return resultStatus;
    }

    public String resultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }
}
