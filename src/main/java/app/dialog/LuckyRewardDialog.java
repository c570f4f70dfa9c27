/*
 * Shows the result of a wheel reward and, once the user confirms, adds its coin and cash amounts
 * to the user's balance. The label text depends on the reward type: a cash line ending in yuan, a
 * withdrawal-eligibility line, or a coin line. Outside touch and back press are disabled, so the
 * action button is the only exit.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.movie.android.http.HttpExtensionsKt;
import app.user.UserUtils;

import com.zenroro.movie.android.base.BaseDialog;
import com.zenroro.movie.android.http.entity.WheelRewardResult;
import com.zenroro.movie.android.widget.MagicClickButton;
import com.loveguessmovie.android.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckyRewardDialog extends BaseDialog {
    /**
     * Supplies the type and display amount for the label, and separately the coin and cash values
     * credited on confirm.
     */
    @NotNull
    public final WheelRewardResult reward;

    @Override
    public void initViews() {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @NotNull
    public final WheelRewardResult getReward() {
        return this.reward;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_reward;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView rewardView;
        // The type checks run in order. A type that matches neither check falls through to the
        // coin label.
        if (HttpExtensionsKt.isType1(this.reward.getRewardType())) {
            rewardView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_reward);
            Intrinsics.checkExpressionValueIsNotNull(rewardView, "tv_reward");
            // Cash and eligibility amounts pass through UserUtils.formatPrice, but the coin branch
            // concatenates the raw reward unformatted.
            rewardView.setText((CharSequence)("现金+" + UserUtils.formatPrice(this.reward.getReward()) + "元"));
        } else if (HttpExtensionsKt.isType3(this.reward.getRewardType())) {
            rewardView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_reward);
            Intrinsics.checkExpressionValueIsNotNull(rewardView, "tv_reward");
            rewardView.setText((CharSequence)("提现资格" + UserUtils.formatPrice(this.reward.getReward()) + "元"));
        } else {
            rewardView = (TextView) this.findViewById(com.zenroro.movie.android.R.id.tv_reward);
            Intrinsics.checkExpressionValueIsNotNull(rewardView, "tv_reward");
            rewardView.setText((CharSequence)("金币+" + this.reward.getReward()));
        }

        ((MagicClickButton) this.findViewById(com.zenroro.movie.android.R.id.btn_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The credit uses getCoin and getCash, not the getReward value shown in the label,
                // so the displayed amount and the credited amounts come from different fields.
                UserUtils.getUserManager().updateBalance(LuckyRewardDialog.this.getReward().getCoin(), LuckyRewardDialog.this.getReward().getCash());
                // Uses cancel rather than dismiss, so any cancel listener the owner registered is
                // also notified.
                LuckyRewardDialog.this.cancel();
            }
        });
    }

    public LuckyRewardDialog(@NotNull Context context, @NotNull WheelRewardResult value) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.reward = value;
    }
}
