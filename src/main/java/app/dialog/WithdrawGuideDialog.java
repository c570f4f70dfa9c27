/*
 * Shows the user's current balance with a withdraw button that runs the caller's callback and then
 * dismisses. The close icon dismisses without running the callback. The balance string is
 * formatted into a resource text with a fixed English locale and shown without any styling. Back
 * press and outside touch are disabled, so those two controls are the only exits. A static
 * Companion factory creates instances from an Activity by forwarding its arguments.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.movie.android.base.BaseDialog;
import com.zenroro.movie.android.widget.MagicClickButton;
import com.loveguessmovie.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WithdrawGuideDialog extends BaseDialog {
    @NotNull
    public final String balance;
    @NotNull
    public final Function0<Unit> callback;
    @NotNull
    public static final WithdrawGuideDialog.WithdrawGuideDialogFactory Companion;

    @Override
    public void initViews() {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @NotNull
    public final Function0<Unit> getCallback() {
        return this.callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guide_to_withdraw;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ImageView) this.findViewById(com.zenroro.movie.android.R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WithdrawGuideDialog.this.dismiss();
            }
        });
        TextView textView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_body_money);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_body_money");
        String format = this.getContext().getString(R.string.current_balance_format);
        Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.string.current_balance_format)");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
        // The fixed English locale keeps the text independent of the device locale. Unlike the
        // exchange dialog's amounts, this result gets no colored span.
        String text = String.format(locale, format, new Object[] { this.balance });
        Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, this, *args)");
        textView.setText((CharSequence)text);
        ((MagicClickButton) this.findViewById(com.zenroro.movie.android.R.id.btn_withdraw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback runs before dismissal, so it sees the dialog still showing.
                WithdrawGuideDialog.this.getCallback().invoke();
                WithdrawGuideDialog.this.dismiss();
            }
        });
    }

    /**
     * Throws if any argument is null. Both values are kept for use by onCreate and the click
     * handler.
     */
    public WithdrawGuideDialog(@NotNull Context context, @NotNull String balance, @NotNull Function0<Unit> listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(balance, "balance");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.balance = balance;
        this.callback = listener;
    }

    static {
        WithdrawGuideDialog.WithdrawGuideDialogFactory factory = new WithdrawGuideDialog.WithdrawGuideDialogFactory((DefaultConstructorMarker)null);
        Companion = factory;
    }

    public static final class WithdrawGuideDialogFactory {
        @NotNull
        public final WithdrawGuideDialog create(@NotNull Activity context, @NotNull String balance, @NotNull Function0<Unit> listener) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(balance, "balance");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            // Only widens the Activity to a Context before constructing the dialog.
            return new WithdrawGuideDialog((Context)context, balance, listener);
        }

        public WithdrawGuideDialogFactory() {
        }

        public WithdrawGuideDialogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
