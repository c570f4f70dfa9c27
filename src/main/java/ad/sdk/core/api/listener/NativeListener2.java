/*
 * Shared ad events plus the render results of a self-rendered ad.
 */
package ad.sdk.core.api.listener;

import app.ad.sdk.api.listener.BannerListener;
import app.ad.sdk.api.listener.InterstitialListener2;

public interface NativeListener2 extends InterstitialListener2, BannerListener {
}
