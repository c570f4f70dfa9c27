// Stand-in for Baidu Mobads' AdViewListener (banner events).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
