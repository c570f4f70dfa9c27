/*
 * Wraps a BravoNor ModelAdResponse as an AnyThink express native ad. The SDK's own view serves as
 * the media view. prepare adds click reporting to that view and records the impression against the
 * view AnyThink passes in.
 */
package com.lanvadex.custom.network.bravonor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.game.adsdk.bean.ModelAdResponse;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class BravoNorNativeAd extends CustomNativeAd {

    public static final String TAG = BravoNorNativeAd.class.getSimpleName();
    public Context context;
    public ModelAdResponse modelAdResponse;

    public BravoNorNativeAd(Context context, ModelAdResponse modelAdResponse) {
        this.context = context;
        this.modelAdResponse = modelAdResponse;
    }


    @Override
    public boolean isNativeExpress() {
        // Marks the ad as express, so AnyThink uses the view from getAdMediaView.
        return true;
    }

    @Override
    public View getAdMediaView(Object... object) {
        return modelAdResponse.getView();

    }


    @Override
    public void prepare(View view, FrameLayout.LayoutParams layoutParams) {
        // The base class prepare runs first, before this class adds its own listener and
        // impression call.
        super.prepare(view, layoutParams);
        if (modelAdResponse != null) {
            Log.e(TAG, "prepare: 铠甲 native: recordImpression");
            // a touch gesture ending on the ad view is reported as a click
            modelAdResponse.getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        notifyAdClicked();
                    }
                    // Returning false leaves the event to the view. notifyAdClicked runs once per
                    // gesture, on its up event.
                    return false;
                }
            });
            // The impression is recorded against the view passed to prepare, not the SDK view
            // taken from modelAdResponse.
            modelAdResponse.recordImpression(view);
        }
    }

}
