/*
 * Runs a splash screen that loads several AdProvider candidates at once into stacked full-size
 * layers of an inflated overlay and shows at most one. bindAd starts every load and two timers: at
 * 5 seconds the timeout shows whatever is ready, and at 10 seconds the fallback closes the splash
 * regardless. tryShow picks the first ready provider and destroys the rest. finish runs at most
 * once, reporting the close and handing control back through the AdActionListener's onAdPass.
 * Request, load, click and show events are forwarded to messageListener along the way.
 */
package ads.listener;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnezo.ads.R;
import com.zalnezo.base.ads.AdType;
import com.zalnezo.base.ads.AdsSource;

import ads.core.AdLog;
import ad.event.AdInstance;

import java.util.ArrayList;
import java.util.List;

public class SplashAdView extends AdProvider {

	public ViewGroup container;

	public AdActionListener listener;

	public List<AdProvider> units = new ArrayList<>();

	public boolean shown = false;
	public String shownSource = "";

	public boolean timedOut = false;

	public Handler handler = new Handler();

	public boolean finished = false;

	public String source;

	public SplashAdView(Activity activity, List<AdProvider> units, AdEventListener listener) {
		super(activity, null);
		messageListener = listener;
		// units must be non-empty, since get(0) throws on an empty list. The first unit's source
		// becomes the preferred source checked when loads arrive.
		source = units.get(0).unit.source;

		this.units = units;
	}

	@Override
	public void bindAd(AdActionListener listener) {
		this.listener = listener;

		inflateView(); 
		container = (ViewGroup) view.findViewById(R.id.ad_container);
		// Both timers are scheduled before any load starts, so a provider that never calls back
		// still cannot keep the splash open.
		handler.postDelayed(timeoutRunnable, 5000);
		handler.postDelayed(fallbackRunnable, 10000);
		for(AdProvider provider : units) {
			
			if(messageListener != null) {
				messageListener.onShowCall(provider.info, "");
			}
			FrameLayout layout = new FrameLayout(activity);
			// Each provider gets its own match-parent layer (-1, -1), so loaded ads stack over
			// each other inside the container.
			container.addView(layout, -1, -1);
			provider.load(new AdViewListener2() {
				@Override
				public void show(ViewGroup adContainer, AdInstance ad) {
					AdLog.logInfo("onAdLoaded -- > " + ad.source);
					// ignore ads loaded after the timeout
					if(timedOut) {
						return;
					}
					// Only a load from the preferred source triggers an immediate show. For
					// example, with source "A", a "B" ad that loads first is made invisible,
					// although tryShow can still pick it at the timeout if it reports ready.
					if(!shown && TextUtils.equals(ad.source.toString(), source)) {
						tryShow();
					} else {
						adContainer.setVisibility(View.INVISIBLE);
					}
					if(messageListener != null) {
						messageListener.onAdRequestOK(ad);
					}
				}

				@Override
				public void onAdError(AdInstance ad, String msg) {
					AdLog.logInfo("" + ad.source + " onAdError -- > " + msg);
					ad.putExtra("desc", msg);
					if(messageListener != null) {
						messageListener.onAdRequestFailed(ad);
					}
				}

				@Override
				public void onAdPass(AdInstance ad) {
					AdLog.logInfo("" + ad.source + " onAdPass -- > ");
					// Only the source that was actually shown can end the splash when its ad is
					// passed.
					if(TextUtils.equals(shownSource, ad.source.toString())) {
						finish(ad);
					}
				}

				@Override
				public void onAdClick(AdInstance ad) {
					if(messageListener != null) {
						messageListener.onAdClick(ad, "");
					}
				}

				@Override
				public void onAdShow(AdInstance ad) {
					if(messageListener != null) {
						messageListener.onAdShow(ad, "");
						messageListener.onShowSuccessEvent(ad, "");
					}
				}
			}, layout);
			if(messageListener != null) {
				messageListener.onAdRequest(provider.info);
			}
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if(units != null) {
			for(AdProvider provider : units) {
				provider.destroy();
			}
		}
		// Removing both runnables stops them from running finish or tryShow after teardown; with
		// container set to null, any later tryShow returns at once.
		handler.removeCallbacks(timeoutRunnable);
		handler.removeCallbacks(fallbackRunnable);
		container = null;
	}
	
	public final AdInstance fallbackInfo() {
		if(units.isEmpty()) {
			// A placeholder descriptor is used when there are no units to report against.
			return new AdInstance("unknown", "unknown", AdType.SPLASH, AdsSource.SOURCE_UNKONWN);
		} else {
			return units.get(0).info;
		}
	}

	public Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			timedOut = true;
			tryShow();
		}
	};

	/**
	 * Fires at 10 seconds unless finish has already run and removed it; it stays scheduled even
	 * after an ad is shown.
	 */
	public Runnable fallbackRunnable = new Runnable() {
		@Override
		public void run() {
			// A placeholder instance is reported only when units is empty; otherwise fallbackInfo
			// is used.
			AdInstance ad = units.isEmpty() ? new AdInstance("unknown", "1234565", AdType.UNKNOWN, AdsSource.SOURCE_UNKONWN)
					: fallbackInfo();
			finish(ad);
		}
	};

	public final void finish(AdInstance ad) {
		if(finished) {
			return;
		}
		finished = true;
		// messageListener and listener are used without null checks, so finish must not run before
		// bindAd has set listener.
		messageListener.onAdClose(ad, "");
		listener.onAdPass(ad);
		// the fallback is no longer needed
		handler.removeCallbacks(fallbackRunnable);
	}

	public final void inflateView() {
		if(view == null) {
			// The overlay is added at index 0 of the content view, so it sits beneath existing
			// content until tryShow calls bringToFront.
			view = LayoutInflater.from(activity).inflate(R.layout.ads_splash_layout, null);
			((ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(view,
					0,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Synchronized so that a load callback and the timeout cannot both mark an ad as shown.
	 */
	public final synchronized void tryShow() {
		if(shown || container == null) {
			return;
		}
		// try to show the first ready ad, destroy the others
		for(AdProvider provider : units) {
			// The first ready provider with a container wins, and every other provider is
			// destroyed, including ones not yet loaded. For example, with three providers where
			// only the second is ready, the first and third are destroyed and the second is made
			// visible.
			if(!shown && provider.isReady() && provider.getContainer() != null) {
				// Only the timeout is cancelled here; the fallback still closes the splash at 10
				// seconds if onAdPass has not come first.
				handler.removeCallbacks(timeoutRunnable);
				shown = true;
				shownSource = provider.unit.source;
				AdLog.logInfo("splash show source -> " + shownSource);
				provider.getContainer().setVisibility(View.VISIBLE);
				view.bringToFront();

			} else {
				provider.destroy();
			}
		}
		// A splash with nothing to show ends only once the timeout has passed; before that it
		// keeps waiting for more loads.
		if(!shown && timedOut) {
			// call close listener with fallback ad info
			finish(fallbackInfo());
		}
	}
}
