/*
 * Acts as a base for one ad placement bound to an activity. It keeps the configured AdUnit,
 * derives an AdInstance descriptor from it, and offers no-op load, bind, readiness and teardown
 * hooks for subclasses to override. SplashAdView both extends it and drives a list of AdProvider
 * objects through load, isReady, getContainer and destroy.
 */
package ads.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zalnezo.ads.rest.AdUnit;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;

import ad.event.AdBaseHandler;
import ad.event.AdInstance;

public class AdProvider extends AdBaseHandler {

    public AdUnit unit;
    public View view;
    public Activity activity;
    public AdEventListener messageListener;
    public AdViewListener2 adShowListener;
    public AdInstance info;

    public AdProvider(Activity activity, AdUnit unit) {
        this.activity = activity;
        this.unit = unit;
        // A null unit leaves info null; SplashAdView takes this path by passing null to the super
        // constructor.
        if (unit != null) {
            this.info = toInfo(unit);
        }
    }

    public void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null)
            ((ViewGroup) parent).removeView(view);
    }

    public AdInstance toInfo(AdUnit adUnit) {
        // The unit's raw type and source values are mapped through the from lookups of AdType and
        // AdsSource.
        return new AdInstance(adUnit.name, adUnit.unit_id, AdType.from(adUnit.type), AdsSource.from(adUnit.source));
    }

    public boolean isReady() {
        // The default reports not ready and getContainer returns null, so SplashAdView.tryShow
        // never shows a provider that does not override both.
        return false;
    }

    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void bindAd(AdActionListener listener) {

    }

    public void load(AdViewListener2 adShowListener, ViewGroup parent) {
    }

    public void destroy() {

    }

}
