package ad.manager;

import ad.entity.AdCustomInfoEntity;
import app.callback.AsyncCallback;

/**
 * Lets a callback result be posted to a Handler as a Runnable.
 */
public class CallbackTask implements Runnable {
  public final AsyncCallback<AdCustomInfoEntity> callback;
  public final AdCustomInfoEntity ad;

  public CallbackTask(AsyncCallback<AdCustomInfoEntity> callback, AdCustomInfoEntity ad) {
    this.callback = callback;
    this.ad = ad;
  }

  @Override
  public void run() {
    callback.call(ad);
  }
}
