/*
 * Loads a splash ad into the framework-supplied container, adding its own skip label before
 * handing both to the SDK. loadCustomNetworkAd checks app_id and unit_id, initialises the SDK,
 * requires an Activity and then calls startLoadAd with mContainer. startLoadAd empties the
 * container and places a 60 by 30 dp skip label at the top end, using layout params that match the
 * container type. It then registers callbacks that send load results to mLoadListener and show,
 * click and dismiss events to mImpressionListener.
 */
package com.lanvadex.custom.network.bianxianmao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bianxianmao.sdk.BDAdvanceSplashAd;
import com.bianxianmao.sdk.BDAdvanceSplashListener;
import com.lanvadex.custom.network.AdInfoHolder;
import com.lanvadex.custom.network.R;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;

public class BxmSplashAdapter extends CustomSplashAdapter {
    public BDAdvanceSplashAd mSplashAd;

    /**
     * Converts dp to pixels, rounding to the nearest pixel. Example at density 2.75: 15 dp gives
     * 41.25 + 0.5 = 41.75, truncated to 41 px; 60 dp gives 165.5, truncated to 165 px.
     */
    public static int dip2px(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }

    /**
     * Null until a load finds unit_id in the server map.
     */
    public String placementId;
    @Override
    public String getNetworkName() {
        return BxmInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BxmInitManager.getInstance().getVersionName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        AdInfoHolder.parseAndAdd(serverExtra);

        String appId = "";
        String unitId = "";
        if (serverExtra.containsKey("app_id")) {
            appId = serverExtra.get("app_id").toString();
        }

        if (serverExtra.containsKey("unit_id")) {
            unitId = serverExtra.get("unit_id").toString();
            placementId = unitId;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm appid or unitId is empty.");
            }
            return;
        }

        // Initialisation runs before the Activity check, so a non-Activity context still
        // initialises the SDK and then fails the load.
        boolean initSDKSuccess = BxmInitManager.getInstance().initSDK(context.getApplicationContext(), appId);
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "context must be activity.");
            }
            return;
        }

        if (initSDKSuccess) {
            // mContainer is inherited from the base adapter and must be non-null, because
            // startLoadAd calls removeAllViews on it.
            startLoadAd((Activity) context, unitId, mContainer);
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("4001", "bxm initSDK failed.");
            }
        }
    }

    private void startLoadAd(Activity activity, String unitId, ViewGroup viewGroup){
        destory();
        // Removes anything left from an earlier splash, so the container holds only the new skip
        // label and ad.
        viewGroup.removeAllViews();

        final TextView skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        skipView.setText("跳过");
        // The skip_shape background comes from this module's own resources.
        skipView.setBackgroundResource(R.drawable.skip_shape);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        // Each branch builds params of the container's own type so gravity or alignment rules take
        // effect. Any other container gets only the size and no positioning or margins.
        if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams skipLayoutParams = new FrameLayout.LayoutParams(dip2px(activity, 60), dip2px(activity, 30));
            skipLayoutParams.gravity = Gravity.END;
            skipLayoutParams.rightMargin = dip2px(activity, 15);
            skipLayoutParams.topMargin = dip2px(activity, 15);
            viewGroup.addView(skipView, skipLayoutParams);
        } else if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(dip2px(activity, 60), dip2px(activity, 30));
            // ALIGN_PARENT_END exists from API 17 (JELLY_BEAN_MR1); older devices fall back to
            // aligning right.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            skipLayoutParams.rightMargin = dip2px(activity, 15);
            skipLayoutParams.topMargin = dip2px(activity, 15);
            viewGroup.addView(skipView, skipLayoutParams);
        } else {
            viewGroup.addView(skipView, dip2px(activity, 60), dip2px(activity, 30));
        }

        // The SDK receives the container, the skip view and the same skip label text set on the
        // view above.
        mSplashAd = new BDAdvanceSplashAd(activity,unitId,viewGroup,skipView,"跳过");
        // A fixed 1080 by 1920 size is passed whatever the container's actual size.
        mSplashAd.setCsjAcceptedSize(1080, 1920);
        mSplashAd.setSplashListener(new BDAdvanceSplashListener() {
            @Override
            public void onAdSuccess() {
                // There is no ready flag for this format; the framework learns the load state only
                // through this call or onAdFailed.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdShow() {
                if (mImpressionListener != null){
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onClose() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdClicked() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdFailed() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("4001", "bxm splash onAdFailed");
                }
            }
        });
        mSplashAd.loadAD();
    }

    @Override
    public void destory() {
        // Only drops the reference. startLoadAd calls this before clearing the container for a new
        // ad.
        mSplashAd = null;
    }
}
