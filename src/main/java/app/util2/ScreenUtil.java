/*
 * Caches screen width, height and density in static fields that the companion reads and writes.
 * initScreenSize fills these fields from the context's display metrics, and dpToPx converts using
 * the cached density. Before initScreenSize runs, the width and height getters return 0 and dpToPx
 * returns 0 for any input.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ScreenUtil {
    public static final Companion Companion = new Companion(null);
    /**
     * These fields are shared process-wide through the companion, and all three stay 0 until
     * initScreenSize reads the display metrics.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static float density;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getScreenWidth() {
            return ScreenUtil.screenWidth;
        }

        public final void setScreenWidth(int width) {
            ScreenUtil.screenWidth = width;
        }

        public final int getScreenHeight() {
            return ScreenUtil.screenHeight;
        }

        public final void setScreenHeight(int height) {
            ScreenUtil.screenHeight = height;
        }

        public final float getDensity() {
            return ScreenUtil.density;
        }

        public final void setDensity(float density) {
            ScreenUtil.density = density;
        }

        @JvmStatic
        public final int dpToPx(float dpValue) {
            // Adds 0.5 before truncating, so positive results round to the nearest pixel. For
            // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
            return (int) ((dpValue * getDensity()) + 0.5f);
        }

        @JvmStatic
        public final int getWidth() {
            return getScreenWidth();
        }

        @JvmStatic
        public final int getHeight() {
            return getScreenHeight();
        }

        public final void initScreenSize(@NotNull Context ctx) {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            // Metrics load only while one of the dimensions is still 0. Once loaded, later calls
            // keep the first reading and never refresh it.
            if (getScreenWidth() == 0 || getScreenHeight() == 0) {
                Resources resources = ctx.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "ctx.resources");
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                setScreenWidth(displayMetrics.widthPixels);
                setScreenHeight(displayMetrics.heightPixels);
                setDensity(displayMetrics.density);
            }
        }
    }
}
