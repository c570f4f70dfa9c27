/*
 * Shows a short toast on the given context telling the user that an ad is still loading.
 */
package app.tracking;

import android.content.Context;

import app.util2.AppExtKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AdUiKt {
    public static final void showADLoading(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$showADLoading");
        AppExtKt.showToast(context, "广告正在加载中...");
    }
}
