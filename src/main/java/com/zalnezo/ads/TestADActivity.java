/*
 * Builds a scrolling test screen of buttons for the configured ad units other than splash units,
 * each calling the shared AdsControllerImp. For each unit, one button loads or shows it and a
 * second shows it when ready or removes it, depending on its type. Native units get a third button
 * that removes them. onCreate obtains the controller, builds the layout from AdConfigLoader's
 * units, then sets a mock user id and logs it.
 */
package com.zalnezo.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ArrowCore;
import com.zalnezo.base.ads.AdType;

import ads.core.AdLog;
import ads.network.units.AdConfigLoader;

import java.util.List;

public class TestADActivity extends Activity {

    /**
     * Holds this activity so the click listeners can pass it to the controller.
     */
    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the controller singleton with this activity as its context if it does not exist
        // yet.
        AdsControllerImp.getInstance(this);
        activity = this;
        ScrollView scrollView = new ScrollView(this);
        View view = createAdLayout();
        scrollView.addView(view);
        setContentView(scrollView);
        // Set after the controller is obtained above; the controller's constructor forwards
        // ArrowCore's user id only when it first creates the instance.
        ArrowCore.setUserId("mock_user");
        AdLog.logInfo("userID : " + ArrowCore.getUserId());
    }


    public final View createAdLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Integer math multiplies before dividing: a 1080 by 1920 display gives adWidth 720 and
        // adHeight 960.
        int adWidth = screenWidth * 2 / 3;
        int adHeight = screenHeight / 2;
        // Each configured unit yields one row of buttons, except splash units, which are skipped
        // below.
        List<AdUnit> list = AdConfigLoader.load(this).getAllUnits();
        System.out.println("ad len -> " + list.size());
        for(final AdUnit adUnit : list) {
           if(adUnit.type == AdType.SPLASH.getType()) {
               continue;
           }
            Button btnShow = new Button(this);
            btnShow.setAllCaps(false);
            if (adUnit.type == AdType.BANNER.getType()) {
                btnShow.setText("show banner : " + adUnit.name);
            } else if (adUnit.type == AdType.FLOAT.getType()) {
                btnShow.setText("show Float : " + adUnit.name);
            } else if (adUnit.type == AdType.BUTTON.getType()) {
                btnShow.setText("show Button : " + adUnit.name);
            } else {
                // Interstitial, rewarded video, native and any unlisted type get the "load" label;
                // only the first three have a load action on click.
                btnShow.setText("load : " + adUnit.name);
            }
            // Loads interstitial, rewarded and native units and shows banner, float and button
            // units, each by unit name; other types do nothing on click.
            btnShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adUnit.type == AdType.INTERSTITIAL.getType()) {
                        AdsControllerImp.getInstance(activity).loadInterstitial(activity, adUnit.name);
                    } else if (adUnit.type == AdType.REWARDVIDEO.getType()) {
                        AdsControllerImp.getInstance(activity).loadRewardedVideo(activity, adUnit.name);
                    } else if (adUnit.type == AdType.BANNER.getType()) {
                        AdsControllerImp.getInstance(activity).showBanner(activity, adUnit.name);
                    } else if (adUnit.type == AdType.NATIVE.getType()) {
                        // Native loads use rate 0, width 1080, height 400 and adWidth 1080; these
                        // fixed values do not come from the display size computed above.
                        AdsControllerImp.getInstance(activity).loadNative(activity, adUnit.name, "", 0, 1080, 400, 1080);
                    } else if (adUnit.type == AdType.FLOAT.getType()){
                        // Float and button shows use rate 900, width 1000, height 1620 and adWidth
                        // 1720, with an empty layout string.
                        AdsControllerImp.getInstance(activity).showFloat(activity, adUnit.name, "", 900, 1000, 1620, 1720);
                    } else if(adUnit.type == AdType.BUTTON.getType()) {
                        AdsControllerImp.getInstance(activity).showButton(activity, adUnit.name, "", 900, 1000, 1620, 1720);
                    }
                }
            });

            Button btnShow1 = new Button(this);
            btnShow1.setAllCaps(false);
            if (adUnit.type == AdType.BANNER.getType()) {
                btnShow1.setText("remove banner : " + adUnit.name);
            } else if (adUnit.type == AdType.FLOAT.getType()) {
                btnShow1.setText("remove float : " + adUnit.name);
            } else if (adUnit.type == AdType.BUTTON.getType()) {
                btnShow1.setText("remove button : " + adUnit.name);
            } else {
                btnShow1.setText("show : " + adUnit.name);
            }
            // Shows interstitial, rewarded and native units only when the controller reports them
            // ready, and otherwise does nothing; removes banner, float and button units.
            btnShow1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AdsControllerImp controller = AdsControllerImp.getInstance(activity);
                    if (adUnit.type == AdType.INTERSTITIAL.getType()) {

                        if(controller.isInterstitialReady(activity, adUnit.name)) {
                            controller.showInterstitial(activity, adUnit.name);
                        }
                    } else if (adUnit.type == AdType.REWARDVIDEO.getType()) {
                        if(controller.isRewardedVideoReady(activity, adUnit.name)) {
                            controller.showRewardedVideo(activity, adUnit.name);
                        }
                    } else if (adUnit.type == AdType.BANNER.getType()) {
                        controller.removeBanner(activity, adUnit.name);
                    } else if (adUnit.type == AdType.NATIVE.getType()) {
                        if(controller.isNativeReady(activity, adUnit.name, "")) {
                            controller.showNative(activity, adUnit.name, "");
                        }
                    } else if(adUnit.type == AdType.FLOAT.getType()) {
                        controller.removeFloat(activity, adUnit.name, "");
                    } else if(adUnit.type == AdType.BUTTON.getType()) {
                        controller.removeButton(activity, adUnit.name, "");
                    }
                }
            });
            layout.addView(btnShow);
            layout.addView(btnShow1);

            // Only native units get a third button, which removes the native ad.
            if (adUnit.type == AdType.NATIVE.getType()) {
                Button btnShow2 = new Button(this);
                btnShow2.setText("remove Native : " + adUnit.name);
                btnShow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // TestADActivity.this and activity are the same instance here.
                        AdsControllerImp.getInstance(TestADActivity.this).removeNative(activity, adUnit.name, "");
                    }
                });
                layout.addView(btnShow2);
            }
        }

        // Returned unattached; onCreate wraps it in a ScrollView so a long list of units can
        // scroll.
        return layout;
    }
}
