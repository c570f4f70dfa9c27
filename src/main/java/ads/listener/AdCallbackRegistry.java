/*
 * Receives ad lifecycle callbacks and fans each one out to up to three optional listeners.
 * Playback-facing events (ready, start, show, click, reward, end, close, show and load errors) go
 * to adListener. Request and show tracking events are wrapped by buildMessage into an
 * AdMessageEvent and sent to messageListener. Load failures also reach failureListener. Each
 * callback logs first and skips any listener that is null, so listeners can be attached or
 * replaced through the setters at any time, and a single load error is routed into onAllLoadFailed
 * so both failure paths report the same way.
 */
package ads.listener;

import com.zalnezo.base.ads.ADMessageAction;

import ads.core.AdLog;
import ad.event.AdInstance;
import ad.event.AdLoadErrorCallback;
import ad.event.AdMessageEvent;
import ad.event.AdEventListener;
import ad.event.AdPlayCallback;
import ad.event.AdRef;
import app.ad.manager.AdError2;

import java.util.ArrayList;
import java.util.List;

public class AdCallbackRegistry implements AdResultListener {

	/**
	 * Receives the whole failure list from onAllLoadFailed; while null, failures are only logged
	 * and passed to adListener.
	 */
	public AdLoadErrorCallback failureListener;
	public AdEventListener messageListener;
	/**
	 * Set by the constructor and replaceable through setAdListener; any of the three listeners may
	 * be null.
	 */
	public AdPlayCallback adListener;

	public AdCallbackRegistry(AdPlayCallback adListener) {
		this.adListener = adListener;
	}

	@Override
	public void onAdEnd(AdInstance ad, String msg) {
		// ad must be non-null here and in every other callback, because the log line reads ad.adId
		// before any listener check.
		AdLog.logWithClassName(this, "onAdEnd : " + ad.adId);
		if (adListener != null) {
			adListener.playended(ad, msg);
		}
	}

	@Override
	public void onShowSuccessEvent(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdShowSuccess : " + ad.adId
				+ " network : " + ad.source.toString());
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, msg,
					ADMessageAction.SHOW_SUCCESS));
		}
	}

	@Override
	public void onAdClose(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdClose : " + ad.adId);
		if (adListener != null) {
			adListener.closed(ad, msg);
		}
	}

	@Override
	public void onAdClick(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdClick : " + ad.adId);

		// A click is the one event that reaches both adListener and messageListener.
		if (adListener != null) {
			adListener.clicked(ad, msg);
		}
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, msg, ADMessageAction.CLICK));
		}
	}

	@Override
	public void onAdRequestFailed(AdInstance ad) {
		AdLog.logWithClassName(this, "onAdRequestFailed : " + ad.adId
				+ " network : " + ad.source.toString());
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, "",
					ADMessageAction.REQUEST_FAIL));
		}
	}

	@Override
	public void onAdReward(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdReward : " + ad.adId);
		if (adListener != null) {
			adListener.rewared(ad, msg);
		}
	}

	@Override
	public void onAdRequest(AdInstance ad) {
		AdLog.logWithClassName(this, "onAdRequest : " + ad.adId + " network : "
				+ ad.source.toString());
		if (messageListener != null) {
			messageListener
					.onEvent(buildMessage(ad, "", ADMessageAction.REQUEST));
		}
	}

	@Override
	public void onShowCall(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdShowCall : " + ad.adId);
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, msg,
					ADMessageAction.SHOW_CALL));
		}
	}

	@Override
	public void onInterVideoComplete(AdInstance ad) {
		AdLog.logWithClassName(this, "onInterVideoComplete : " + ad.adId
				+ " network : " + ad.source.toString());
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, "",
					ADMessageAction.INTER_VIDEO_COMPLETE));
		}
	}

	@Override
	public void onAdShow(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdShow : " + ad.source + " "+ ad.adId );
		if (adListener != null) {
			adListener.shown(ad, msg);
		}
	}

	@Override
	public void onAdReady(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdReady success : " + ad.adId);
		if (adListener != null) {
			adListener.ready(ad, msg);
		}
	}

	@Override
	public void onShowError(AdInstance ad, String msg, AdError2 error) {
		AdLog.logWithClassName(this, "" + ad.adId + " onAdShowError : " + error.message);
		if (adListener != null) {
			// The error code and message are forwarded unchanged, and the final false marks this
			// as a show error, unlike onAllLoadFailed, which passes true.
			adListener.error(ad, msg, error.errorCode, error.message, false);
		}
	}

	@Override
	public void onLoadError(AdInstance ad, String msg, AdError2 error) {
		// Wraps the single failure in a one-element list so it takes the batch path. For example,
		// one error with message "timeout" reaches adListener with code 0 and text "timeout"; its
		// own error code is not forwarded.
		List<AdRef> failures = new ArrayList<>();
		failures.add(new AdRef(ad, error.message));
		onAllLoadFailed(failures, msg);
	}

	@Override
	public void onAllLoadFailed(List<AdRef> failures, String msg) {
		// A null or empty list returns without notifying or logging anything.
		if(failures == null || failures.isEmpty()) {
			return;
		}
		// Only the last failure is reported to adListener. For example, if sources A then B
		// failed, adListener sees B's ad and message, while failureListener receives both entries.
		AdRef ref = failures.get(failures.size() - 1);
		AdLog.logWithClassName(this, "onAdLoadError : " + ref.ad.adId + " msg:"+ ref.id);
		if (adListener != null) {
			adListener.error(ref.ad, msg, 0, ref.id, true);
		}
		if (failureListener != null) {
			failureListener.onLoadError(failures);
		}
	}

	@Override
	public void onAdStart(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onAdStart : " + ad.adId);
		if (adListener != null) {
			adListener.opened(ad, msg);
		}
	}

	@Override
	public void onButtonEnterClick(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onButtonEnterClick : " + ad.adId);
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, msg,
					ADMessageAction.BUTTON_ENTER_CLICK));
		}
	}

	@Override
	public void onAdRequestOK(AdInstance ad) {
		AdLog.logWithClassName(this, "onAdRequestOK : " + ad.adId
				+ " network : " + ad.source.toString());
		if (messageListener != null) {
			messageListener
					.onEvent(buildMessage(ad, "", ADMessageAction.REQUEST_OK));
		}
	}

	@Override
	public void onRewardVideoComplete(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onRewardVideoComplete : " + ad.adId
				+ " network : " + ad.source.toString());
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, msg,
					ADMessageAction.REWARD_VIDEO_COMPLETE));
		}
	}

	@Override
	public void onFloatEnterClick(AdInstance ad, String msg) {
		AdLog.logWithClassName(this, "onFloatEnterClick : " + ad.adId);
		if (messageListener != null) {
			messageListener.onEvent(buildMessage(ad, msg,
					ADMessageAction.FLOAT_ENTER_CLICK));
		}
	}

	/**
	 * Final, so every message event built in this class keeps the same shape: ad, message text and
	 * action.
	 */
	public final AdMessageEvent buildMessage(AdInstance adInstance, String msg,
			ADMessageAction action) {

		return new AdMessageEvent(adInstance, msg, action);

	}

	public void setFailureListener(AdLoadErrorCallback listener) {
		this.failureListener = listener;
	}

	public void setMessageListener(AdEventListener listener) {
		this.messageListener = listener;
	}

	public void setAdListener(AdPlayCallback adPlayCallback) {
		this.adListener = adPlayCallback;
		AdLog.logWithClassName(this, "setMessageListener : " + adPlayCallback);
	}

}
