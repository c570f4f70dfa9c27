/*
 * Supplies the app-wide HTTP stack to Dagger in the Hilt application component: an OkHttpClient
 * with 15-second connect, write and read timeouts and a PassThroughInterceptor, a Retrofit built
 * on that client with its base URL from the GAME_API_BASE_URL setting, RxJava2 call adapters and
 * Gson conversion, and the ApiService created from that Retrofit. Each provider takes the previous
 * one's output as its parameter. Retrofit and ApiService are singletons in the component, while
 * the client provider is unscoped.
 */
package app.di;

import com.zenroro.movie.android.http.ApiService;
import com.zenroro.movie.android.http.HttpExtensionsKt;
import com.zenroro.movie.android.http.PassThroughInterceptor;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(dagger.hilt.android.components.ApplicationComponent.class)
public final class NetworkModule {

    /**
     * Shared instance that the static provider classes delegate to.
     */
    public static final NetworkModule INSTANCE = new NetworkModule();

    @Provides
    @Singleton
    @NotNull
    public final ApiService provideApiService(@NotNull Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");

        Object service = retrofit.create(ApiService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create(ApiService::class.java)");
        return (ApiService) service;
    }

    @Provides
    @NotNull
    public final OkHttpClient provideOkHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new PassThroughInterceptor()).build();

        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder()\n …r())\n            .build()");
        return client;
    }

    @Provides
    @Singleton
    @NotNull
    public final Retrofit provideRetrofit(@NotNull OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        Retrofit.Builder builder = new Retrofit.Builder();
        // The setting is read once, when the singleton Retrofit is built, so later changes to it
        // are not seen.
        builder.baseUrl(HttpExtensionsKt.setting("GAME_API_BASE_URL"));
        builder.client(client);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "Retrofit.Builder()\n     …e())\n            .build()");
        return retrofit;
    }

}
