/*
 * Covers the screen after a network failure until the user taps retry. Retry closes the dialog and
 * then runs the caller's callback.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenroro.movie.android.base.BaseDialog;
import com.loveguessmovie.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkErrorDialog extends BaseDialog {
    @NotNull
    public final Function0<Unit> callback;

    @Override
    public void initViews() {
        // Neither an outside touch nor a back press closes the dialog, so retry is the only exit.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @NotNull
    public final Function0<Unit> getCallback() {
        return this.callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_network_err;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Cancelling happens before the callback, so the callback runs after this dialog
                // has already been asked to close.
                NetworkErrorDialog.this.cancel();
                NetworkErrorDialog.this.getCallback().invoke();
            }
        });
    }

    public NetworkErrorDialog(@NotNull Context ctx, @NotNull Function0<Unit> callback) {
        super(ctx);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }
}
