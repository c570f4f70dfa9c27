package ad.event;

import android.view.ViewGroup;

/**
 * 广告渲染插件
 */
public abstract class AdBaseHandler {
    /**
     * Subclasses attach the listener that receives this ad's error and pass (the splash is over) reports.
     */
    public abstract void bindAd(AdActionListener listener);

    /**
     * 广告事件监听器
     */
    public interface AdActionListener {
        void onAdError(AdInstance ad, String errMsg);

        void onAdPass(AdInstance ad);
    }

    /**
     * 广告渲染回调
     */
    public interface AdViewListener2 extends AdActionListener {
        /**
         * Adds the ad's click, its impression and the call to show it, on top of error and pass
         * (the splash is over).
         */
        void onAdClick(AdInstance ad);

        void onAdShow(AdInstance ad);
        void show(ViewGroup container, AdInstance ad);

        default void onAdFillError(AdInstance ad) {
        }

        default void onAdCached(AdInstance ad) {
        }
    }
}
