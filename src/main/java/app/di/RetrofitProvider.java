/*
 * Static factory that passes the given OkHttpClient to NetworkModule to build the Retrofit, and
 * throws if null comes back.
 */
package app.di;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

public final class RetrofitProvider {
    public static Retrofit provideRetrofit(OkHttpClient client) {
        Retrofit retrofit = NetworkModule.INSTANCE.provideRetrofit(client);
        dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return (Retrofit) retrofit;
    }
}
