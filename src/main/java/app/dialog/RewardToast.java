/*
 * Builds a short toast, centred and raised by 70 units converted with toPx, that shows a reward
 * amount in a formatted string resource. The constructor inflates the layout, fills its
 * description view and sets it as the toast's view, so callers only need to call show().
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.movie.android.http.HttpExtensionsKt;
import app.user.UserUtils;
import app.util2.AppExtKt;

import com.loveguessmovie.android.R;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class RewardToast extends Toast {
    @NotNull
    public final Context context;
    public final int type;
    public final int amount;

    public RewardToast(@NotNull Context ctx, int type, int amount) {
        super(ctx);
        context = ctx;
        this.type = type;
        this.amount = amount;
        setGravity(Gravity.CENTER, 0, AppExtKt.toPx(-70));
        setDuration(LENGTH_SHORT);
        View view = AppExtKt.inflate(ctx, R.layout.toast_watch_rv_reward, null, false);
        TextView tv_desc = view.findViewById(R.id.tv_reward_desc);
        String fmt = ctx.getResources().getString(R.string.get_double_reward_format);
        Locale locale = Locale.ENGLISH;
        // Type 1 amounts go through UserUtils.formatPrice and any other type prints the raw
        // integer; the English locale fixes the number formatting whatever the device language.
        String desc = String.format(locale, fmt, HttpExtensionsKt.isType1(type) ? UserUtils.formatPrice(amount) : String.valueOf(amount));
        tv_desc.setText(desc);
        setView(view);
    }
}
