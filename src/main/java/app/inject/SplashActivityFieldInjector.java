/*
 * Static setter that writes an ApiService straight into SplashActivity's field, which the
 * annotation names in full.
 */
package app.inject;

import com.zenroro.movie.android.http.ApiService;

import com.zenroro.movie.android.activity.SplashActivity;

import dagger.internal.InjectedFieldSignature;

public final class SplashActivityFieldInjector {
  @InjectedFieldSignature("com.zenroro.movie.android.activity.SplashActivity.apiService")
  public static void injectApiService(SplashActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
