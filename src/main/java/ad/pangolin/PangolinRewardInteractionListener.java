/*
 * Bridges TTRewardVideoAd playback callbacks to the RewardListener of the owning
 * PangolinRewardVideoAd. It looks up the listener and AdInfo through that class's static accessors
 * on every event, so it always uses the owner's current values. Playback errors become onAdError,
 * rewards are forwarded only when verified, and skips are ignored.
 */
package ad.pangolin;

import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdEvent;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PangolinRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Set once at construction; each callback reports on behalf of this ad.
     */
    public final PangolinRewardVideoAd owner;

    public PangolinRewardInteractionListener(PangolinRewardVideoAd pangolinRewardVideoAd) {
        this.owner = pangolinRewardVideoAd;
    }

    @Override public void onAdShow() {
        // One SDK show event is reported both as onShow and as onImpression.
        PangolinRewardVideoAd.listenerOf(owner).onShow(PangolinRewardVideoAd.adInfoOf(owner));
        PangolinRewardVideoAd.listenerOf(owner).onImpression(PangolinRewardVideoAd.adInfoOf(owner));
    }

    @Override public void onAdVideoBarClick() {
        PangolinRewardVideoAd.listenerOf(owner).onClick(PangolinRewardVideoAd.adInfoOf(owner));
    }

    @Override public void onAdClose() {
        PangolinRewardVideoAd.listenerOf(owner).onAdClosed(PangolinRewardVideoAd.adInfoOf(owner));
    }

    @Override public void onVideoComplete() {
        PangolinRewardVideoAd.listenerOf(owner).onVideoComplete(PangolinRewardVideoAd.adInfoOf(owner));
    }

    @Override public void onVideoError() {
        // The code 2 and message are fixed here because the SDK callback supplies no error detail.
        PangolinRewardVideoAd.listenerOf(owner).onAdError(PangolinRewardVideoAd.adInfoOf(owner), new AdError2(2, "play video err"));
    }

    /**
     * The SDK's amount and name are not passed on; a verified reward sends an empty AdEvent, and
     * an unverified one sends nothing.
     */
    @Override public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        if (rewardVerify) {
            PangolinRewardVideoAd.listenerOf(owner).onReward(PangolinRewardVideoAd.adInfoOf(owner), new AdEvent());
        }
    }

    /**
     * Skipping sends no event of its own.
     */
    @Override public void onSkippedVideo() {

    }
}
