/*
 * Reads the android_id value from system settings through one shared instance. If the lookup
 * returns null, the not-null check throws instead of returning it.
 */
package app.util2;

import android.content.Context;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DeviceIdHelper {
    public static final DeviceIdHelper instance = new DeviceIdHelper();

    @NotNull
    public final String getAndroidId(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = Settings.System.getString(context.getContentResolver(), "android_id");
        Intrinsics.checkNotNullExpressionValue(string, "Settings.System.getStrin\u2026ttings.Secure.ANDROID_ID)");
        return string;
    }
}
