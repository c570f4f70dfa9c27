/*
 * Static factory that gets the ApiService from the shared NetworkModule instance.
 */
package app.di;

import com.zenroro.movie.android.http.ApiService;

import retrofit2.Retrofit;

public final class ApiServiceProvider {
    public static ApiService provideApiService(Retrofit retrofit) {
        ApiService apiService = NetworkModule.INSTANCE.provideApiService(retrofit);
        // Throws NullPointerException with this message if the module returned null.
        dagger.internal.Preconditions.checkNotNull(apiService, "Cannot return null from a non-@Nullable @Provides method");
        return (ApiService) apiService;
    }
}
