/*
 * OkHttp interceptor that copies each outgoing request with a token header read from the user
 * manager at send time, replacing any existing token header rather than adding a second one. The
 * copy is passed down the chain, and the response is returned unchanged.
 */
package com.zenroro.movie.android.http;

import app.user.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class PassThroughInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        // The login token from SplashActivity goes on every request.
        Request request = chain.request().newBuilder().header("token", UserUtils.getUserManager().getToken()).build();
        Response proceed = chain.proceed(request);
        return proceed;
    }
}
