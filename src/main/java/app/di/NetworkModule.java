package app.di;

import e.l.a.a.http.ApiService;
import e.l.a.a.http.PassThroughInterceptor;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;

import h.v.c.r;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import k.m;
import k.p.a.g_2;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(f.a.b.a.c.class)
public final class NetworkModule {

    public static final NetworkModule INSTANCE = new NetworkModule();

    /**
     * Singleton, so the service is created once from the single retrofit instance.
     */
    @Provides
    @Singleton
    @NotNull
    public final ApiService provideApiService(@NotNull m retrofit) {
        r.c(retrofit, "retrofit");

        Object service = retrofit.d(ApiService.class);
        r.b(service, "retrofit.create(ApiService::class.java)");
        return (ApiService) service;
    }

    /**
     * Unscoped: each request builds a new client with 15-second connect, write and read timeouts.
     */
    @Provides
    @NotNull
    public final OkHttpClient provideOkHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new PassThroughInterceptor()).build();

        r.b(client, "OkHttpClient.Builder()\n …r())\n            .build()");
        return client;
    }

    /**
     * Singleton, so the client it receives when first created is kept from then on.
     */
    @Provides
    @Singleton
    @NotNull
    public final m provideRetrofit(@NotNull OkHttpClient client) {
        r.c(client, "client");
        m.b builder = new m.b();
        builder.c("https://api.app.example/prod/");
        builder.g(client);
        builder.a(g_2.d());
        builder.b(k.q.a.a_2.d());
        m retrofit = builder.e();
        r.b(retrofit, "Retrofit.Builder()\n     …e())\n            .build()");
        return retrofit;
    }

}
