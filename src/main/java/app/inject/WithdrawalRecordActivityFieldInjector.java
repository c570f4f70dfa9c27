/*
 * Static setter that writes an ApiService straight into WithdrawalRecordActivity's field, which
 * the annotation names by its full path.
 */
package app.inject;

import com.zenroro.movie.android.http.ApiService;

import com.zenroro.movie.android.activity.WithdrawalRecordActivity;

import dagger.internal.InjectedFieldSignature;

public final class WithdrawalRecordActivityFieldInjector {
  @InjectedFieldSignature("com.zenroro.movie.android.activity.WithdrawalRecordActivity.apiService")
  public static void injectApiService(WithdrawalRecordActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }
}
