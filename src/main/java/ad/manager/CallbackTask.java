/*
 * Runnable that hands one stored custom-ad entity, possibly null, to a callback; AdManager posts
 * it to the main-looper handler.
 */
package ad.manager;

import ad.entity.AdCustomInfoEntity;
import common.ResultCallback;

public class CallbackTask implements Runnable {
  public final ResultCallback<AdCustomInfoEntity> callback;
  public final AdCustomInfoEntity ad;

  public CallbackTask(ResultCallback<AdCustomInfoEntity> callback, AdCustomInfoEntity ad) {
    this.callback = callback;
    this.ad = ad;
  }

  @Override
  public void run() {
    callback.call(ad);
  }
}
