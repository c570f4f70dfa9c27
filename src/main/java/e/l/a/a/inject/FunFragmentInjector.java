package e.l.a.a.inject;

import com.zenroro.movie.android.fragment.FunFragment;

import dagger.internal.InjectedFieldSignature;

import e.l.a.a.http.ApiService;

public final class FunFragmentInjector {
    @InjectedFieldSignature("com.zenroro.movie.android.fragment.FunFragment.apiService")
    public static void injectApiService(FunFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
