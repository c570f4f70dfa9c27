/*
 * Declares the full set of ad lifecycle callbacks: request, load, show, interaction, reward, close
 * and error. Request-level events carry only the ad; the others also carry a message string.
 */
package ads.listener;

import java.util.List;

import ad.event.AdInstance;
import ad.event.AdRef;
import app.ad.manager.AdError2;

public interface AdEventListener {
	void onAdEnd(AdInstance ad, String msg);

	void onShowSuccessEvent(AdInstance ad, String msg);

	void onAdClose(AdInstance ad, String msg);

	void onAdClick(AdInstance ad, String msg);

	void onAdRequestFailed(AdInstance ad);

	void onAdReward(AdInstance ad, String msg);

	void onAdRequest(AdInstance ad);

	void onShowCall(AdInstance ad, String msg);

	void onInterVideoComplete(AdInstance ad);

	void onAdShow(AdInstance ad, String msg);

	void onAdReady(AdInstance ad, String msg);

	void onShowError(AdInstance ad, String msg, AdError2 error);

	/**
	 * A single failure arrives here with its error, while onAllLoadFailed carries the accumulated
	 * failures; AdCallbackRegistry routes the former into the latter.
	 */
	void onLoadError(AdInstance ad, String msg, AdError2 error);

	void onAllLoadFailed(List<AdRef> failures, final String msg);

	void onAdStart(AdInstance adInstance, String msg);

	void onButtonEnterClick(AdInstance adInstance, String msg);

	void onAdRequestOK(AdInstance ad);

	void onRewardVideoComplete(AdInstance adInstance, String msg);

	void onFloatEnterClick(AdInstance ad,String msg);

}
