/*
 * Static factory that asks NetworkModule for a new OkHttpClient and throws if the module returns
 * null.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
    public static OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = NetworkModule.INSTANCE.provideOkHttpClient();
        dagger.internal.Preconditions.checkNotNull(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
        return (OkHttpClient) okHttpClient;
    }
}
