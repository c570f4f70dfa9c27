/*
 * Keeps one ad's data and its reward video, full-screen video and download listeners in a single
 * process-wide instance that any code calling getInstance can read. The instance is created on the
 * first getInstance call and reused afterwards. Each setter replaces one slot, and each getter
 * returns whatever is stored, or null if unset. clear nulls all four slots, so a later ad never
 * sees the previous ad's data or listeners.
 */
package ad.bridge;

import com.bxm.sdk.ad.advance.fullvideo.BxmFullScreenVideoAd;
import com.bxm.sdk.ad.advance.rewardvideo.BxmRewardVideoAd;
import com.bxm.sdk.ad.download.BxmDownloadListener;

import ad.feed.base.model.AdInfo;

/**
 *
 * AdListenerHolder
 * 广告数据及监听器持有
 *
 */
public class AdListenerHolder {

    /**
     * 激励视频
     */
    public BxmRewardVideoAd.RewardVideoInteractionListener rewardVideoListener;

    /**
     * 全屏视频
     */
    public BxmFullScreenVideoAd.FullVideoAdInteractionListener fullVideoListener;

    /**
     * 下载监听器
     */
    public BxmDownloadListener downloadListener;

    /**
     * 广告数据
     */
    public AdInfo adData;

    public static AdListenerHolder instance;

    public static AdListenerHolder getInstance() {
        if (instance == null) {
            instance = new AdListenerHolder();
        }
        return instance;
    }

    public void setAdData(AdInfo data) {
        adData = data;
    }

    public void setFullVideoListener(BxmFullScreenVideoAd.FullVideoAdInteractionListener listener) {
        fullVideoListener = listener;
    }

    public void setRewardVideoListener(BxmRewardVideoAd.RewardVideoInteractionListener listener) {
        rewardVideoListener = listener;
    }

    public void setDownloadListener(BxmDownloadListener listener) {
        downloadListener = listener;
    }

    public AdInfo getAdData() {
        return adData;
    }

    public BxmFullScreenVideoAd.FullVideoAdInteractionListener getFullVideoListener() {
        return fullVideoListener;
    }

    public BxmRewardVideoAd.RewardVideoInteractionListener getRewardVideoListener() {
        return rewardVideoListener;
    }

    public BxmDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void clear() {
        rewardVideoListener = null;
        fullVideoListener = null;
        downloadListener = null;
        adData = null;
    }
}
