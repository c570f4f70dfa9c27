/*
 * Shared stateless RxJava Function that parses a string into a JSONObject; invalid or empty text
 * throws JSONException, which the stream delivers to its error callback.
 */
package com.zenroro.movie.android.http;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser2 implements Function<String, JSONObject> {
    public static final JsonParser2 INSTANCE = new JsonParser2();

    @NotNull
    public final JSONObject apply(@NotNull String byteArray) throws JSONException {
        return new JSONObject(byteArray);
    }
}
