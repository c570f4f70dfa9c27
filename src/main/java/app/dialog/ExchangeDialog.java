/*
 * Confirms an exchange of coins for money. One label shows the money amount and another shows the
 * coin cost, each with its number tinted by a colored span. The action button forwards the click
 * to the caller's listener and then closes the dialog, while the close icon only dismisses it.
 * Back press and outside touch are disabled, so these two controls are the only ways out.
 * Instances are usually built through the shared Companion factory, which just forwards its
 * arguments to the constructor.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppExtKt;

import com.zenroro.movie.android.base.BaseDialog;
import com.zenroro.movie.android.widget.MagicClickButton;
import com.loveguessmovie.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExchangeDialog extends BaseDialog {
    @NotNull
    public final String money;
    @NotNull
    public final String coins;
    /**
     * Called with the action button as its view, before the dialog is dismissed.
     */
    @NotNull
    public final View.OnClickListener clickListener;
    /**
     * One factory instance, created when the class is loaded.
     */
    @NotNull
    public static final ExchangeDialog.ExchangeDialogFactory Companion;

    @Override
    public void initViews() {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @NotNull
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exchange;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ImageView) this.findViewById(com.zenroro.movie.android.R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ExchangeDialog.this.dismiss();
            }
        });
        TextView textView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_can_exchange_money);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_can_exchange_money");
        String format = this.getContext().getString(R.string.can_exchange_money_format);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.stri…an_exchange_money_format)");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
        // A fixed English locale is used instead of the device locale, so the formatted text
        // doesn't change with device settings.
        String text = String.format(locale, format, new Object[] { this.money });
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, this, *args)");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EF5971"));
        // The amount is colored by position rather than by searching for it, which assumes the
        // formatted text puts the money at offset 5. With money "0.3" the span covers characters 5
        // to 8. A resource text with a different prefix length would put the color off the amount.
        CharSequence spanned = AppExtKt.setSpan(text, span, 5, this.money.length() + 5, 33);
        textView.setText(spanned);
        textView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_used_coins);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_used_coins");
        format = this.getContext().getString(R.string.use_coins_format);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.string.use_coins_format)");
        locale = Locale.ENGLISH;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
        text = String.format(locale, format, new Object[] { this.coins });
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, this, *args)");
        span = new ForegroundColorSpan(Color.parseColor("#FFAD19"));
        // The same positional rule with offset 2 applies to the coin count, so coins "300" gives a
        // span from 2 to 5.
        spanned = AppExtKt.setSpan(text, span, 2, this.coins.length() + 2, 33);
        textView.setText(spanned);
        ((MagicClickButton) this.findViewById(com.zenroro.movie.android.R.id.btn_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                View.OnClickListener listener = ExchangeDialog.this.getClickListener();
                // The button is looked up again by id instead of using the clicked view, but both
                // are the same button.
                MagicClickButton button = (MagicClickButton) ExchangeDialog.this.findViewById(com.zenroro.movie.android.R.id.btn_action);
                listener.onClick((View) button);
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing.
                ExchangeDialog.this.dismiss();
            }
        });
    }

    /**
     * Throws if any argument is null. The values are stored as given and read later in onCreate.
     */
    public ExchangeDialog(@NotNull Context context, @NotNull String money, @NotNull String coins, @NotNull View.OnClickListener listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(money, "money");
        Intrinsics.checkParameterIsNotNull(coins, "coins");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.money = money;
        this.coins = coins;
        this.clickListener = listener;
    }

    static {
        ExchangeDialog.ExchangeDialogFactory factory = new ExchangeDialog.ExchangeDialogFactory((DefaultConstructorMarker)null);
        Companion = factory;
    }

    public static final class ExchangeDialogFactory {
        @NotNull
        public final ExchangeDialog create(@NotNull Activity context, @NotNull String money, @NotNull String coins, @NotNull View.OnClickListener listener) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(money, "money");
            Intrinsics.checkParameterIsNotNull(coins, "coins");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            // Accepts only an Activity, unlike the constructor, which takes any Context, and
            // otherwise just forwards the arguments.
            return new ExchangeDialog((Context)context, money, coins, listener);
        }

        public ExchangeDialogFactory() {
        }

        /**
         * Overload used by the static initializer, which only delegates to the no-argument
         * constructor.
         */
        public ExchangeDialogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
