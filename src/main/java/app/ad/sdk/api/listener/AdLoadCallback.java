package app.ad.sdk.api.listener;

/**
 * Splash listener: the shared event set.
 */
public interface AdLoadCallback extends InterstitialListener2 {
}
