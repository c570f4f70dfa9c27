/*
 * Shows a consent dialog that a back press or outside touch can't close, and reports the user's
 * choice through an optional Boolean listener. The two link labels open policy pages in a browser.
 * Each URL is the POLICY_BASE_URL setting with a string-resource path appended. The agree button
 * logs an analytics event and then passes true, and the disagree button passes false. Neither
 * button closes the dialog, so whoever owns the listener must dismiss it.
 */
package app.dialog;

import com.zenroro.movie.android.http.HttpExtensionsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.tracking.AnalyticsTracker;
import app.util2.AppExtKt;

import com.zenroro.movie.android.base.BaseDialog;
import com.loveguessmovie.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AgreementDialog extends BaseDialog {
    /**
     * Receives true on agree and false on disagree. While it is null, taps on both buttons pass
     * nothing on, although agree still logs its event.
     */
    @Nullable
    public Function1<? super Boolean, Unit> resultListener;

    public AgreementDialog(@NotNull Context ctx) {
        super(ctx);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }

    @Override
    public void initViews() {
        // With both flags off, only the two answer buttons react, and the dialog stays open until
        // the listener's owner closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Nullable
    public final Function1<Boolean, Unit> getResultListener() {
        // Narrows the stored wildcard type to a plain Boolean function, which is safe because
        // callers only ever invoke it with a Boolean.
        return (Function1<Boolean, Unit>) this.resultListener;
    }

    public final void setResultListener(@Nullable Function1<? super Boolean, Unit> listener) {
        this.resultListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_user_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = AgreementDialog.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                Context resourcesContext = AgreementDialog.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(resourcesContext, "context");
                // Plain concatenation inserts no separator, so the base setting and the resource
                // string together must form the complete URL.
                AppExtKt.openBrowser(context, HttpExtensionsKt.setting("POLICY_BASE_URL") + resourcesContext.getResources().getString(R.string.user_agreement_url));
            }
        });
        ((TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_pp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = AgreementDialog.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                Context resourcesContext = AgreementDialog.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(resourcesContext, "context");
                AppExtKt.openBrowser(context, HttpExtensionsKt.setting("POLICY_BASE_URL") + resourcesContext.getResources().getString(R.string.privacy_policy_url));
            }
        });
        ((TextView) this.findViewById(com.zenroro.movie.android.R.id.btn_unagree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read at click time, so one set after onCreate still gets the
                // result.
                Function1<Boolean, Unit> listener = AgreementDialog.this.getResultListener();
                if (listener != null) {
                    listener.invoke(false);
                }

            }
        });
        ((TextView) this.findViewById(com.zenroro.movie.android.R.id.btn_agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The event is logged before the listener check, so it is sent even when no
                // listener is set.
                AnalyticsTracker.INSTANCE.reportLoadingAgree();
                Function1<Boolean, Unit> listener = AgreementDialog.this.getResultListener();
                if (listener != null) {
                    listener.invoke(true);
                }

            }
        });
    }
}
