/*
 * Shared ad events plus the render results of a self-rendered ad.
 */
package app.ad.sdk.api.listener;

public interface BannerAdCallback extends InterstitialListener2, BannerListener {
}
