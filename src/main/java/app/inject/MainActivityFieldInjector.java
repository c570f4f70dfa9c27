/*
 * Static setters that write an ApiService and a Handler straight into MainActivity's fields. Each
 * annotation records the full name of the field it fills, and the two calls have no required
 * order.
 */
package app.inject;

import android.os.Handler;

import com.zenroro.movie.android.http.ApiService;

import com.zenroro.movie.android.activity.MainActivity;

import dagger.internal.InjectedFieldSignature;

public final class MainActivityFieldInjector {
  @InjectedFieldSignature("com.zenroro.movie.android.activity.MainActivity.apiService")
  public static void injectApiService(MainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  @InjectedFieldSignature("com.zenroro.movie.android.activity.MainActivity.handler")
  public static void injectHandler(MainActivity instance, Handler handler) {
    instance.handler = handler;
  }
}
