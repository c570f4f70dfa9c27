/*
 * Writes the provided ApiService into MineFragment's apiService field; the annotation records
 * which field is set, so that field cannot be private.
 */
package app.inject;

import com.zenroro.movie.android.fragment.MineFragment;

import dagger.internal.InjectedFieldSignature;

import com.zenroro.movie.android.http.ApiService;

public final class MineFragmentInjector {
    @InjectedFieldSignature("com.zenroro.movie.android.fragment.MineFragment.apiService")
    public static void injectApiService(MineFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
