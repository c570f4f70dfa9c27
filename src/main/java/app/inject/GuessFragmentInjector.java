/*
 * Writes the provided ApiService into GuessFragment's apiService field; the annotation records
 * which field is set, so that field cannot be private.
 */
package app.inject;

import com.zenroro.movie.android.fragment.GuessFragment;

import dagger.internal.InjectedFieldSignature;

import com.zenroro.movie.android.http.ApiService;

public final class GuessFragmentInjector {
    @InjectedFieldSignature("com.zenroro.movie.android.fragment.GuessFragment.apiService")
    public static void injectApiService(GuessFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
