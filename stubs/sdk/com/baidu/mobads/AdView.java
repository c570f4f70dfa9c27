// Stand-in for Baidu Mobads' AdView: a plain banner View that is ready after the request (failed for an
// empty ad place id), shown once it is on screen and clicked when tapped. No network.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private static String appSid;
    private final String adPlaceId;

    public AdView(Activity activity, String adPlaceId) {
        super(activity);
        this.adPlaceId = adPlaceId;
        setBackgroundColor(Color.rgb(51, 102, 255));
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        setOnClickListener(v -> listener.onAdClick(new JSONObject()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("empty ad place id");
                return;
            }
            listener.onAdReady(this);
            post(() -> listener.onAdShow(new JSONObject()));
        });
    }
}
