/*
 * Helpers around the game API: reading settings from manifest meta-data, encrypting and decrypting
 * payloads with the configured AES key, building request bodies, and turning a wrapped response
 * into a decrypted string or a JSONObject. jsonData chains aesData2 and JsonParser2, and aesData2
 * decrypts through aesData, which reads the key with setting on each call.
 */
package com.zenroro.movie.android.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.util2.AppExtKt;

import com.zenroro.movie.android.TheApplication;
import com.zenroro.movie.android.http.entity.HttpResponse;
import com.zenroro.movie.android.utils.Logger;
import com.loveguessmovie.android.R;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class HttpExtensionsKt {
    public static final boolean isType1(int type) {
        return type == 1;
    }


    public static final boolean isType3(int type) {
        return type == 3;
    }

    @NotNull
    public static final ApiObservable<String> aesData2(@NotNull ApiObservable<HttpResponse> $this$aesData) {
        ApiObservable<String> map = $this$aesData.map(new Function<HttpResponse, String>() {
            public final String apply(@NotNull HttpResponse it) {
                // A non-zero code is only logged with the wrapper's tag; the data is still
                // decrypted and passed on.
                if (it.getCode() != 0) {
                    Logger.log("" + $this$aesData.data + "  code " + it.getCode() + " msg " + it.getMessage() + " ");
                }

                // Code 20001 also triggers the application's auth-error handling before the data
                // is processed.
                if (it.getCode() == 20001) {
                    TheApplication.Companion.handleAuthError();
                }

                // Empty data maps to an empty string, which JsonParser2 rejects with a
                // JSONException when this runs inside jsonData.
                String json = TextUtils.isEmpty(it.getData()) ? "" : HttpExtensionsKt.aesData(it.getData());
                if (!TextUtils.isEmpty(it.getData())) {
                    Logger.log("" + $this$aesData.data + "  api data -> " + json);
                }
                return json;
            }
        });
        return map;
    }


    @NotNull
    public static final String aesData(@Nullable String string) {
        if (string == null) {
            return "";
        }
        String decrypt = AesUtil.decrypt(string, setting("GAME_API_AES_KEY"));
        return decrypt;
    }


    @Nullable
    public static final String aesEncoder(@NotNull String str) {
        return AesUtil.encrypt(str, setting("GAME_API_AES_KEY"));
    }

    @NotNull
    public static final RequestBody emptyRequestBody() {
        // Sends an empty map, so the body is whatever RequestBodyFactory builds for no parameters;
        // a null from the factory becomes a NullPointerException.
        RequestBody requestBody = toRequestBody(newParamMap());
        if (requestBody != null) {
            return requestBody;
        }
        throw new NullPointerException();
    }

    @NotNull
    public static final HashMap<String, Object> newParamMap() {
        return new HashMap<>();
    }

    @NotNull
    public static final ApiObservable<JSONObject> jsonData(@NotNull ApiObservable<HttpResponse> $this$jsonData) {
        ApiObservable<JSONObject> map = aesData2($this$jsonData).map(JsonParser2.INSTANCE);
        return map;
    }

    public static final void showNetworkError(@NotNull Context context) {
        AppExtKt.showToast(context, R.string.txt_network_err);
    }

    /** A game-server setting from the app's manifest meta-data, "" when it is not set. */
    @NotNull
    public static final String setting(@NotNull String name) {
        // The context comes from the application reference, which must already be set, and the
        // meta-data is looked up through the package manager on each call.
        Context context = TheApplication.Companion.getApplication().get();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key and a missing meta-data bundle both give an empty string, as the
            // not-found case below does.
            return metaData == null ? "" : metaData.getString(name, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Nullable
    public static final RequestBody toRequestBody(@NotNull Map<String, Object> map) {
        return RequestBodyFactory.INSTANCE.create(map);
    }
}
