/*
 * Thin static wrappers around the lazily obtained TimeOnLine instance. One reads its current time,
 * and the other stores a number there as server time, cut to a long.
 */
package app.util2;

import com.zenroro.movie.android.utils.TimeOnLine;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ServerTimeUtil {
    public static final long getServerTime() {
        return TimeOnLine.Companion.getInstanceLazy().getCurrentTime();
    }

    public static final void updateServerTime(@NotNull Number number) {
        Intrinsics.checkNotNullParameter(number, "$this$updateServerTime");
        TimeOnLine.Companion.getInstanceLazy().setServerTime(number.longValue());
    }
}
