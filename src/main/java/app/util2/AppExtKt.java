/*
 * Kotlin extension helpers for activities, views, strings and numbers, compiled as static methods
 * whose first parameter is the receiver. Each $default variant takes a bit mask: a set bit
 * replaces the matching parameter with its default, then the call goes to the full method.
 * runDelayed posts work to the application-wide handler through CallbackRunnable. toPx needs
 * ScreenUtil to be initialised to give a non-zero result.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.google.gson.Gson;
import com.zenroro.movie.android.TheApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppExtKt {

    @NotNull
    public static final String fixPrice(@NotNull String receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$fixPrice");
        if (!(receiver.length() == 0)) {
            boolean hasSymbol = receiver.startsWith("\uffe5");
            String str = receiver;
            if (!hasSymbol) {
                str = "" + receiver;
            }
            boolean hasUnit = receiver.endsWith("\u5143");
            String str2 = str;
            if (!hasUnit) {
                str2 = str + "\u5143";
            }
            return str2;
        }
        return receiver;
    }

    public static final void goActivity(@NotNull Activity receiver, @NotNull Class<? extends Activity> cls, boolean finish) {
        Intrinsics.checkNotNullParameter(receiver, "$this$goActivity");
        Intrinsics.checkNotNullParameter(cls, "cls");
        // The target is started before the caller is optionally finished, so the new screen is
        // already launched when the current one closes.
        receiver.startActivity(new Intent(receiver, cls));
        if (finish) {
            receiver.finish();
        }
    }

    /**
     * Bit 2 set means finish defaults to false, so the calling activity stays open.
     */
    public static void goActivity$default(Activity activity, Class cls, boolean finish, int mask, Object marker) {
        if ((mask & 2) != 0) {
            finish = false;
        }
        goActivity(activity, cls, finish);
    }

    public static final void runDelayed(long delayMillis, @NotNull Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "call");
        Handler handler = TheApplication.Companion.getHandler();
        // A delay of zero or less uses post instead of postDelayed, so the callback runs on the
        // handler's next turn. Positive delays are in milliseconds.
        if (delayMillis <= 0) {
            handler.post(new CallbackRunnable(callback));
        } else {
            handler.postDelayed(new CallbackRunnable(callback), delayMillis);
        }
    }

    /**
     * When attachToRoot is true and viewGroup is non-null, LayoutInflater returns the parent itself,
     * not the inflated layout's root view.
     */
    @NotNull
    public static final View inflate(@NotNull Context receiver, @LayoutRes int layoutId, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(receiver, "$this$inflate");
        View inflate = LayoutInflater.from(receiver).inflate(layoutId, viewGroup, attachToRoot);
        // A null result from the inflater becomes a NullPointerException, so callers never get
        // null back.
        if (inflate == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return inflate;
    }

    /**
     * Bit 2 drops the parent and bit 4 turns off attachToRoot. For example, mask 6 inflates with
     * no parent and returns the detached root view.
     */
    public static View inflate$default(Context context, int layoutId, ViewGroup viewGroup, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            viewGroup = null;
        }
        if ((mask & 4) != 0) {
            attachToRoot = false;
        }
        return inflate(context, layoutId, viewGroup, attachToRoot);
    }

    @NotNull
    public static final View inflate(@NotNull ViewGroup receiver, @LayoutRes int layoutId, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(receiver, "$this$inflate");
        Context context = receiver.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Uses the parent's own context and passes the parent as root, so the parent supplies
        // layout parameters even when the view is not attached.
        return inflate(context, layoutId, receiver, attachToRoot);
    }

    /**
     * Bit 2 defaults attachToRoot to false, so by default the inflated root is returned without
     * being added to this parent.
     */
    public static View inflate$default(ViewGroup viewGroup, int layoutId, boolean attachToRoot, int mask, Object marker) {
        if ((mask & 2) != 0) {
            attachToRoot = false;
        }
        return inflate(viewGroup, layoutId, attachToRoot);
    }

    public static final void openBrowser(@NotNull Context receiver, @NotNull String url) {
        Intrinsics.checkNotNullParameter(receiver, "$this$openBrowser");
        Intrinsics.checkNotNullParameter(url, "url");
        // An empty url returns without starting anything. A non-empty one is parsed as given and
        // sent as a view intent, and startActivity throws if no activity handles it.
        if (!(url.length() > 0)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        receiver.startActivity(intent);
    }

    /*
        应用span
     */
    @NotNull
    public static final SpannableString setSpan(@NotNull String receiver, @NotNull Object span, int start, int end, int flags) {
        Intrinsics.checkNotNullParameter(receiver, "$this$setSpan");
        Intrinsics.checkNotNullParameter(span, "span");
        SpannableString spannableString = new SpannableString(receiver);
        // Any failure here, such as start or end outside the text, is swallowed and the text comes
        // back without the span. For example, "abc" with end 5 returns plain "abc".
        try {
            spannableString.setSpan(span, start, end, flags);
        } catch (Exception unused) {
        }
        return spannableString;
    }

    public static final void setVisible(@NotNull View receiver, boolean visible, int hiddenVisibility) {
        Intrinsics.checkNotNullParameter(receiver, "$this$setVisible");
        // true shows the view. false applies hiddenVisibility, which defaults to GONE through
        // setVisible$default.
        receiver.setVisibility(visible ? View.VISIBLE : hiddenVisibility);
    }

    public static void setVisible$default(View view, boolean visible, int hiddenVisibility, int mask, Object marker) {
        if ((mask & 2) != 0) {
            hiddenVisibility = View.GONE;
        }
        setVisible(view, visible, hiddenVisibility);
    }

    public static final void showToast(@NotNull Context receiver, int resId) {
        Intrinsics.checkNotNullParameter(receiver, "$this$showToast");
        // A resource id shows a short toast. A string message shows a long toast.
        Toast.makeText(receiver, resId, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(@NotNull Context receiver, @NotNull String message) {
        Intrinsics.checkNotNullParameter(receiver, "$this$showToast");
        Intrinsics.checkNotNullParameter(message, "message");
        Toast.makeText(receiver, message, Toast.LENGTH_LONG).show();
    }

    @NotNull
    public static final String toCountDown(@NotNull Number receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toCountDown");
        long longValue = receiver.longValue();
        if (longValue <= 0) {
            return "00:00";
        }
        if (longValue < 60) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format = String.format("00:%02d", Arrays.copyOf(new Object[]{Long.valueOf(longValue)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            return format;
        } else if (longValue < 3600) {
            StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
            String format2 = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(longValue / 60), Long.valueOf(longValue % 60)}, 2));
            Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
            return format2;
        } else {
            long j = longValue / 3600;
            long j2 = longValue - (j * 60 * 60);
            StringCompanionObject stringCompanion3 = StringCompanionObject.INSTANCE;
            String format3 = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j), Long.valueOf(j2 / 60), Long.valueOf(j2 % 60)}, 3));
            Intrinsics.checkNotNullExpressionValue(format3, "java.lang.String.format(format, *args)");
            return format3;
        }
    }

    @NotNull
    public static final <T> T toEntity(@NotNull Class<T> receiver, @NotNull String text) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toEntity");
        Intrinsics.checkNotNullParameter(text, "text");
        // Builds a new Gson for each call and parses text into the requested class. A null result
        // fails the not-null check and throws.
        T t = new Gson().fromJson(text, receiver);
        Intrinsics.checkNotNullExpressionValue(t, "Gson().fromJson(text, this)");
        return t;
    }

    public static final int toPx(@NotNull Number receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toPx");
        // Converts through ScreenUtil.dpToPx with the cached density. That density stays 0 until
        // initScreenSize runs, and until then every input converts to 0.
        return ScreenUtil.Companion.dpToPx(receiver.floatValue());
    }
}
