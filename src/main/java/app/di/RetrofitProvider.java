package app.di;

import k.m;

import okhttp3.OkHttpClient;

public final class RetrofitProvider {
    /**
     * Delegates to the shared NetworkModule instance; nothing is cached in this class.
     */
    public static m provideRetrofit(OkHttpClient client) {
        m retrofit = NetworkModule.INSTANCE.provideRetrofit(client);
        f.b.c.c(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return (m) retrofit;
    }
}
