/*
 * Shows the loading layout as a dialog that ignores outside touches. Unlike the other dialogs
 * here, it never calls setCancelable(false) itself.
 */
package app.dialog;

import android.content.Context;

import com.zenroro.movie.android.base.BaseDialog;
import com.loveguessmovie.android.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadingDialog extends BaseDialog {
    @Override
    public void initViews() {
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_load;
    }

    public LoadingDialog(@NotNull Context ctx) {
        super(ctx);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }
}
