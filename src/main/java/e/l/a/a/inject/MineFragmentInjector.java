package e.l.a.a.inject;

import com.zenroro.movie.android.fragment.MineFragment;

import dagger.internal.InjectedFieldSignature;

import e.l.a.a.http.ApiService;

public final class MineFragmentInjector {
    @InjectedFieldSignature("com.zenroro.movie.android.fragment.MineFragment.apiService")
    public static void injectApiService(MineFragment instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
