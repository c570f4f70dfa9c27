/*
 * Two-method callback that reports whether an ad load succeeded or failed.
 */
package ad.bridge;

/**
 *
 * LoadCallback
 * 广告加载回调
 *
 */
public interface LoadCallback {

    void onLoaded();

    void onFailed();
}
