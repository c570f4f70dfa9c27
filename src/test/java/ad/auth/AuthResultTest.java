package ad.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AuthResultTest {

    private static Map<String, String> alipay(String status, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        return map;
    }

    @Test
    public void readsStatusAndResultFieldsWithoutQuotesOrBraces() {
        AuthResult ok = new AuthResult(alipay("9000", "success=\"true\"&auth_code=\"{A9}\"&result_code=\"200\"&user_id=\"2088\""), true);
        assertEquals("9000", ok.resultStatus());
        assertEquals("200", ok.resultCode());
        assertEquals("A9", ok.getAuthCode());
        assertEquals("2088", ok.getUserId());

        AuthResult kept = new AuthResult(alipay("9000", "result_code=\"200\""), false);
        assertEquals("\"200\"", kept.resultCode());

        AuthResult cancelled = new AuthResult(alipay("6001", null), true);
        assertEquals("6001", cancelled.resultStatus());
        assertNull(cancelled.resultCode());
    }
}
