package app.di;

import e.l.a.a.http.ApiService;

import k.m;

public final class ApiServiceProvider {
    /**
     * Delegates to the shared NetworkModule instance; nothing is cached in this class.
     */
    public static ApiService provideApiService(m retrofit) {
        ApiService apiService = NetworkModule.INSTANCE.provideApiService(retrofit);
        f.b.c.c(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return (ApiService) apiService;
    }
}
