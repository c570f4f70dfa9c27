/*
 * Writes the provided ApiService into FunFragment's apiService field; the annotation records which
 * field is set, so that field cannot be private.
 */
package app.inject;

import com.zenroro.movie.android.fragment.FunFragment;

import dagger.internal.InjectedFieldSignature;

import com.zenroro.movie.android.http.ApiService;

public final class FunFragmentInjector {
    @InjectedFieldSignature("com.zenroro.movie.android.fragment.FunFragment.apiService")
    public static void injectApiService(FunFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
