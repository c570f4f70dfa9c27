/*
 * Wraps one AdsManager behind the AdsController and AdLoader interfaces and exposes it as a lazily
 * created, process-wide instance. Load, show and remove requests first drop a null activity. They
 * are then handed to the manager on the main thread: run at once when the caller is already on it,
 * or posted to a main-looper Handler otherwise. Readiness queries, callback setters and showSplash
 * call the manager directly on the caller's thread and return its answer. Creating the instance
 * builds the manager from the given context and forwards ArrowCore's current user id to AdSdk as
 * the channel.
 */
package com.zalnezo.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.zalnezo.base.ArrowCore;
import com.zalnezo.base.ads.AdsController;

import app.ad.AdSdk;
import ads.core.AdsManager;
import ad.event.AdBaseHandler;
import ad.event.AdEventListener;
import ad.event.AdLoadErrorCallback;
import ad.event.AdPlayCallback;
import ad.event.AdLoader;

@Keep
public class AdsControllerImp implements AdsController, AdLoader {

    /**
     * Set once in the constructor and never cleared in this class, yet every method checks it for
     * null, since the field is public and can be reassigned from outside.
     */
    public AdsManager mManager;
    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed instance, not a
     * partly built one.
     */
    public static volatile AdsControllerImp INSTANCE;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread in the order they
     * were posted.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the manager first, then forwards the user id ArrowCore holds at this moment; a later
     * change of that id is not forwarded unless setUserId is called again.
     */
    public AdsControllerImp(Context context) {
        this.mManager = new AdsManager(context);

        AdsControllerImp.setUserId(context, ArrowCore.getUserId());
    }


    /**
     * Double-checked locking: the outer read skips the lock once the instance exists, and the
     * inner read stops two racing threads from both constructing one. Only the first caller's
     * context is used; contexts passed on later calls are ignored.
     */
    public static AdsControllerImp getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AdsControllerImp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdsControllerImp(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Passes the user id to AdSdk as its channel value; being static, it works with or without an
     * instance.
     */
    public static void setUserId(Context context, String userId) {
        AdSdk.setChannel(context, userId);
    }


    /**
     * From a background thread the task is posted, so the public load, show and remove methods
     * return before the manager acts. A task run inline on the main thread can get ahead of tasks
     * still waiting in the handler's queue.
     */
    private void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public boolean isInitSuccessful() {
        // Reads the manager's state on the caller's thread; false when there is no manager.
        return mManager != null && mManager.isInitSuccessful();
    }

    @Override
    public boolean isInterstitialReady(final Activity activity, final String adsId) {
        // Readiness checks are not moved to the main thread; a null activity answers false without
        // asking the manager.
        if (activity == null) return false;
        return mManager != null && mManager.isInterstitialReady(activity, adsId);
    }

    @Override
    public boolean isNativeReady(final Activity activity, final String adsId, final String adLayout) {
        if (activity == null) return false;
        return mManager != null && mManager.isNativeReady(activity, adsId, adLayout);
    }


    @Override
    public boolean isRewardedVideoReady(final Activity activity, final String adsId) {
        if (activity == null) return false;
        return mManager != null && mManager.isRewardedVideoReady(activity, adsId);
    }

    /**
     * Carries no unit id, unlike the overload further down that takes adsId.
     */
    @Override
    public void loadInterstitial(final Activity activity) {
        // A null activity is dropped without any callback, here and in the other load, show and
        // remove methods that post to the main thread.
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.loadInterstitial(activity);
                }
            });
        }
    }

    /**
     * rate, width, height and adWidth reach the manager unchanged; this class does no range
     * checking on them.
     */
    @Override
    public void loadNative(final Activity activity, final String adsId, final String adLayout, final int rate, final int width, final int height, final int adWidth) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.loadNative(activity, adsId, adLayout, rate, width, height, adWidth);
                }
            });
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.loadRewardedVideo(activity);
                }
            });
        }
    }

    @Override
    public void removeBanner(final Activity activity, final String adsId) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.removeBanner(activity,adsId);
                }
            });
        }
    }

    @Override
    public void removeButton(final Activity activity, final String adsId, final String adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.removeButton(activity, adsId,adLayout);
                }
            });
        }
    }

    @Override
    public void removeFloat(final Activity activity, final String adsId, final String adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.removeFloat(activity, adsId,adLayout);
                }
            });
        }
    }

    @Override
    public void removeNative(final Activity activity, final String adsId, final String adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.removeNative(activity, adsId,adLayout);
                }
            });
        }
    }

    /**
     * The load-error callback is stored through the manager's setAdEventListener, not
     * setAdStateListener; like the other setters it runs on the caller's thread and passes null
     * through as given.
     */
    @Override
    public void setAdLoadErrorCallback(AdLoadErrorCallback adLoadErrorCallback) {
        if (mManager != null) {
            mManager.setAdEventListener(adLoadErrorCallback);
        }
    }

    /**
     * The event listener goes to setAdStateListener, on the caller's thread.
     */
    @Override
    public void setEventCallback(AdEventListener adListener) {
        if (mManager != null) {
            mManager.setAdStateListener(adListener);
        }
    }

    /**
     * Handed to the manager on the caller's thread, null included.
     */
    @Override
    public void setMessageCallback(AdPlayCallback adPlayCallback) {
        if (mManager != null) {
            mManager.setMessageCallback(adPlayCallback);
        }
    }

    @Override
    public void showBanner(final Activity activity, final String adsId) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showBanner(activity, adsId);
                }
            });
        }
    }

    @Override
    public void showButton(final Activity activity, final String adsId, final String adLayout, final int rate, final int width, final int height, final int adWidth) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showButton(activity,adsId,adLayout, rate, width,height,adWidth);
                }
            });
        }
    }

    @Override
    public void showFloat(final Activity activity, final String adsId, final String adLayout, final int rate, final int width, final int height, final int adWidth) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showFloat(activity,adsId,adLayout, rate, width,height,adWidth);
                }
            });
        }
    }

    /**
     * The URL goes to the manager unchecked; only the activity is tested for null.
     */
    @Override
    public void showH5Ad(final Activity activity, final String url) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showH5Ad(activity,url);
                }
            });
        }
    }

    @Override
    public void showInterstitial(final Activity activity, final String adsId) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showInterstitial(activity, adsId);
                }
            });
        }
    }

    @Override
    public void showNative(final Activity activity, final String adsId, final String adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showNative(activity, adsId,adLayout);
                }
            });
        }
    }

    @Override
    public void showRewardedVideo(final Activity activity, final String adsId) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showRewardedVideo(activity, adsId);
                }
            });
        }
    }

    /**
     * Unlike the other show methods, this neither tests the activity for null nor moves to the
     * main thread, because a posted task could not hand back the manager's handler; with no
     * manager it returns null.
     */
    @Override
    public AdBaseHandler showSplash(final Activity activity) {
        if (mManager == null) return null;
        return mManager.showSplash(activity);
    }

    /**
     * Overload that names the ad unit; TestADActivity uses this form.
     */
    @Override
    public void loadInterstitial(final Activity activity, final String adsId) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.loadInterstitial(activity, adsId);
                }
            });
        }
    }

    @Override
    public void loadRewardedVideo(final Activity activity, final String adsId) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.loadRewardedVideo(activity, adsId);
                }
            });
        }
    }

    /**
     * Gives the manager a ViewGroup to hold the banner; running on the main thread matters here
     * because views may only be touched from it.
     */
    @Override
    public void showBanner(final Activity activity, final String adsId, final ViewGroup adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showBanner(activity, adsId, adLayout);
                }
            });
        }
    }

    @Override
    public void showButton(final Activity activity, final String adsId, final String url, final ViewGroup adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showButton(activity, adsId, url, adLayout);
                }
            });
        }
    }

    @Override
    public void showFloat(final Activity activity, final String adsId, final String url, final ViewGroup adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showFloat(activity, adsId, url, adLayout);
                }
            });
        }
    }

    @Override
    public void showNative(final Activity activity, final String adsId, final String adLayoutId, final ViewGroup adLayout) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showNative(activity, adsId, adLayoutId, adLayout);
                }
            });
        }
    }

    /**
     * The int index is passed through unchanged; what it selects is decided by the manager.
     */
    @Override
    public void showBanner(final Activity activity, final String adsId, final int index) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showBanner(activity, adsId, index);
                }
            });
        }
    }

    /**
     * Adds width, height and adWidth to the index variant; all values go to the manager as given.
     */
    @Override
    public void showBanner(final Activity activity, final String adsId, final int index, final int width, final int height, final int adWidth) {
        if (activity == null) return;
        if (mManager != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mManager.showBanner(activity, adsId, index, width, height, adWidth);
                }
            });
        }
    }
}
