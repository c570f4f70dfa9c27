/*
 * Shows a prompt that can't be cancelled, with the first character of its body text tinted. Its
 * single button runs the caller's callback and then dismisses the dialog. No other control closes
 * it, so that button is the only exit. A static Companion factory builds instances from an
 * Activity by forwarding both arguments to the constructor.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.util2.AppExtKt;

import com.zenroro.movie.android.base.BaseDialog;
import com.zenroro.movie.android.widget.MagicClickButton;
import com.loveguessmovie.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GuideToStartDialog extends BaseDialog {
    @NotNull
    public final Function0<Unit> callback;
    @NotNull
    public static final GuideToStartDialog.GuideToStartDialogFactory Companion;

    @NotNull
    public final Function0<Unit> getCallback() {
        return this.callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MagicClickButton) this.findViewById(com.zenroro.movie.android.R.id.btn_go)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback comes first and dismissal second, so the callback sees the dialog
                // still showing.
                GuideToStartDialog.this.getCallback().invoke();
                GuideToStartDialog.this.dismiss();
            }
        });
        TextView textView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_body_msg);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_body_msg");
        String message = this.getContext().getString(R.string.num_to_withdraw);
        Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.string.num_to_withdraw)");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F05A72"));
        // A span from 0 to 1 colors only the first character of the resource text. A leading
        // number with two or more digits would therefore be colored only in part.
        CharSequence spanned = AppExtKt.setSpan(message, span, 0, 1, 33);
        textView.setText(spanned);
    }

    @Override
    public void initViews() {
        // Disabling both leaves the go button as the only way to close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guide_to_start;
    }

    public GuideToStartDialog(@NotNull Context context, @NotNull Function0<Unit> listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.callback = listener;
    }

    static {
        GuideToStartDialog.GuideToStartDialogFactory factory = new GuideToStartDialog.GuideToStartDialogFactory((DefaultConstructorMarker)null);
        Companion = factory;
    }

    public static final class GuideToStartDialogFactory {
        @NotNull
        public final GuideToStartDialog create(@NotNull Activity context, @NotNull Function0<Unit> listener) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            // Only widens the Activity to a Context before constructing the dialog.
            return new GuideToStartDialog((Context)context, listener);
        }

        public GuideToStartDialogFactory() {
        }

        public GuideToStartDialogFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
