package sdk.arrow.ad.common.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalnezo.ad.common.ad.ArrowAdSlot;
import com.zalnezo.ad.common.ad.ArrowSource;

/**
 * One ad network: starts its SDK and makes its ads, one per format. A format the network lacks
 * gives null. AdapterRegistry builds subclasses by reflection through the ArrowSource
 * constructor.
 */
public abstract class AdAdapter {
    public ArrowSource source;

    public AdAdapter(ArrowSource source) {
        this.source = source;
    }

    public abstract void initSDK(Context context, AdConfig config);

    public abstract boolean isInitComplete();

    public abstract NativeAd createNative(Context context, ArrowAdSlot adSlot);

    public abstract BannerAd createBanner(Context context, ArrowAdSlot adSlot);

    public abstract InterstitialAd2 createInterstitial(Context context, ArrowAdSlot adSlot);

    public abstract RewardAd createReward(Context context, ArrowAdSlot adSlot);

    public abstract FloatAd createFloat(Context context, ArrowAdSlot adSlot);

    public abstract SplashAd2 createSplash(Context context, ArrowAdSlot adSlot);

    public ButtonAd createButton(Context context, ArrowAdSlot adSlot) {
        return null;
    }

    /**
     * The application label, or "" when it can't be read.
     */
    public String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            return "";
        }
    }
}
