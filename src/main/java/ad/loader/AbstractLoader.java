/*
 * Base class for ad loaders that are chained through an AdPool. Each loader reports load success
 * or failure to an InterstitialListener2. On failure it either hands off to the pool's next item
 * or reports the error. That choice depends on two pieces of per-loader state: mustResult, which
 * makes this loader the final answer, and a 15-second TimeWindow that starts at construction. Once
 * the window has passed, a failure moves on whenever a next is given. The handoff runs on the main
 * thread. reportClick, separately, records a placement action event on a background thread.
 */
package ad.loader;

import android.os.Looper;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.db.event.ShowParams;

import app.ad.sdk.api.listener.InterstitialListener2;
import sdk.arrow.ad.common.model.AdError2;
import sdk.arrow.ad.common.model.AdInfo;
import app.ad.sdk.api.ad.AdRequest;

import ad.entity.AdEventActionEntity;
import ad.entity.AdSourceEntity;
import ad.manager.AdManager;
import ad.mediation.adapter.LoadTask;
import ad.mediation.adapter.AdPool;
import ad.timer.TimeWindow;
import app.event.upload.EventSaveTask;
import app.event.upload.EventUploader;

public abstract class AbstractLoader<T> implements LoadListener<T> {

  /**
   * When true, a failure inside the time window goes to the listener instead of to the next
   * loader; onLoadFailed sets it on the pool's last item.
   */
  public boolean mustResult = false;
  public TimeWindow timeWindow;

  public AbstractLoader(){
    // The window starts now and lasts 15 * 1000 = 15000 ms; this class does not reset it.
    timeWindow = new TimeWindow(System.currentTimeMillis() ,15 * 1000);
  }

  /**
   * Records an action for the request's ad source, and records nothing when the request carries no
   * AdSourceEntity.
   */
  public void reportClick(AdRequest params, ShowParams showParams) {
    AdSourceEntity adSourceEntity  = null;

    if ( params != null && params.getAdSourceEntity() != null && params.getAdSourceEntity() instanceof AdSourceEntity ){
      adSourceEntity = (AdSourceEntity)params.getAdSourceEntity() ;
    }

    if ( adSourceEntity == null )
      return;

    EventUploader eventUploader = EventUploader.Holder.instance;
    Long placementId = null;
    // The placement id is stored as a string; a non-numeric value is logged and the event is
    // dropped, not thrown.
    try {
      placementId = Long.parseLong(adSourceEntity.getPlacementId());
    } catch (Exception e) {
      Logger.errorFormat("tk failed parse placementId -> %s %s", adSourceEntity.getPlacementName(), adSourceEntity.getPlacementId());
    }
    if ( placementId != null ) {
      AdEventActionEntity actionEntity = new AdEventActionEntity();
      actionEntity.setAction(showParams.code);
      actionEntity.setPlacementId(placementId);
      actionEntity.setAppAdSourceId(adSourceEntity.getAppAdSourceId());
      actionEntity.setActionTime(System.currentTimeMillis());
      // Saving runs on its own thread, so reportClick returns without waiting for storage.
      new Thread(new EventSaveTask(eventUploader, actionEntity)).start();
    }
  }

  public abstract void onLoadFinished();
  public abstract void onLoadComplete();


  public void onLoadFailed(String tag,Loadable next, InterstitialListener2 listener, AdInfo adInfo,
      AdError2 adError) {
    // Moving on is allowed only when a next exists and this loader is not the required final
    // result.
    boolean isNext = next != null && !mustResult;
    Logger.errorFormat("%s onLoadedFailed %s err: %s", tag,adInfo.getSource().getName(), adError.getMessage());
    Logger.errorFormat("isNext: %b isMustResult: %b", isNext, mustResult);
    // Once 15 s have passed since construction, a failure moves on even if mustResult is set; for
    // example, a loader created at t that fails at t + 16000 ms moves on.
    if ( next != null && System.currentTimeMillis() >= timeWindow.startTime + timeWindow.duration ){
      isNext = true;
      Logger.errorFormat("%s onLoadedFailed %s err: timeInterrupt : true", tag,adInfo.getSource().getName());

    }

    if ( isNext ){
      // next must be an AdPool here; index is moved on before the item is looked up.
      AdPool loader = (AdPool) next;
      loader.index++;
      // Example with count 3: a failure at index 0 moves to 1. A failure at 1 moves to 2, which
      // equals count - 1, so the last item gets mustResult. Its own failure then reaches the
      // listener, unless its window has expired.
      if (loader.index < loader.count ) {
        LoadListener<T> listener2 = (LoadListener)loader.items.get(loader.index);
        if (loader.index >= loader.count - 1) {
          ((AbstractLoader)loader.items.get(loader.count - 1)).mustResult = true;
        }
        Logger.errorFormat("order loader loadNext : index : %d  size : %d", new Object[]{loader.index, loader.count});
        LoadTask loadTask = new LoadTask(loader, listener2);
        // On the main thread the LoadTask runs at once; otherwise it is posted to the main
        // handler, so the next load starts on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
          loadTask.run();
        } else {
          AdManager.getInstance().getMainHandler().post(loadTask);
        }
      } else if (listener != null) {
        // The last source failed after the window: none is left to try.
        listener.onError(adInfo, adError);
      }

      // Runs after any handoff attempt, including when the pool is already exhausted.
      onLoadFinished();

    } else if (listener != null) {
      listener.onError(adInfo, adError);
    }
  }


  @Override
  public void setMustResult() {
    mustResult = true;
  }

  /**
   * Logs success, notifies the listener if one is given, then lets the subclass run
   * onLoadComplete.
   */
  public void onLoaded(String tag,InterstitialListener2 listener, AdInfo adInfo) {
    Logger.debugFormat("%s onLoaded %s", tag,adInfo.getSource().getName());
    if ( listener != null ) {
      listener.onAdLoaded(adInfo);
    }
    onLoadComplete();
  }
}
