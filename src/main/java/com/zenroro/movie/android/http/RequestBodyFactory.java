package com.zenroro.movie.android.http;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Turns a parameter map into the JSON body every game-server call posts.
 */
public final class RequestBodyFactory {
    public static final RequestBodyFactory INSTANCE = new RequestBodyFactory();

    @NotNull
    public final RequestBody create(@NotNull Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
    }
}
