/*
 * Runnable that asks one loader to request an ad, passing the pool's value as options and the pool
 * as the callback.
 */
package ad.mediation.adapter;

import ad.loader.LoadListener;

public class LoadTask implements Runnable{
      public final AdPool state;
      public final LoadListener executor;
      public LoadTask(AdPool state, LoadListener executor){
          this.state = state;
          this.executor = executor;
      }

      @Override
      public void run() {
          executor.requestAd(state.value, state);
      }
  }
