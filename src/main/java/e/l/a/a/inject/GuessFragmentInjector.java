package e.l.a.a.inject;

import com.zenroro.movie.android.fragment.GuessFragment;

import dagger.internal.InjectedFieldSignature;

import e.l.a.a.http.ApiService;

public final class GuessFragmentInjector {
    @InjectedFieldSignature("com.zenroro.movie.android.fragment.GuessFragment.apiService")
    public static void injectApiService(GuessFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
