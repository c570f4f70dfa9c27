/*
 * Shows a settings dialog with the stored user's avatar, nickname and id, a close button, and two
 * buttons that open the user agreement and privacy policy in a browser. getLayoutId supplies the
 * layout, initViews turns off back-key and outside-touch cancelling so the close button is what
 * dismisses it, and onCreate binds the views from the user manager's stored info.
 */
package app.dialog;

import com.zenroro.movie.android.http.HttpExtensionsKt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.UserUtils;
import app.util2.AppExtKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenroro.movie.android.base.BaseDialog;
import com.zenroro.movie.android.http.entity.UserInfo;
import com.loveguessmovie.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsDialog extends BaseDialog {
    public static final Factory Companion = new Factory();

    public SettingsDialog(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.zenroro.movie.android.R.id.iv_close).setOnClickListener(v -> dismiss());
        UserInfo user = UserUtils.getUserManager().getUserInfo();
        // With no stored user the profile views keep the layout's defaults; the policy buttons are
        // still bound below.
        if (user != null) {
            // Glide shows the default avatar drawable while the image loads, and circleCrop makes
            // it round.
            Glide.with(getContext())
                    .load(user.getAvatar())
                    .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar_default))
                    .into((ImageView) findViewById(com.zenroro.movie.android.R.id.iv_avatar));
            // An empty nickname leaves the layout's default text in place instead of blanking it.
            if (user.getNick_name().length() > 0) {
                TextView tv_user_name = findViewById(com.zenroro.movie.android.R.id.tv_user_name);
                tv_user_name.setText(user.getNick_name());
            }

            TextView tv_user_id = findViewById(com.zenroro.movie.android.R.id.tv_user_id);
            // Concatenating with an empty string turns the uid into text for setText.
            tv_user_id.setText("" + user.getUid());
        }

        View btnPolicy = findViewById(com.zenroro.movie.android.R.id.btn_user_agreement);
        // The link is the POLICY_BASE_URL manifest setting followed by a path from string
        // resources; when that setting is absent, setting returns an empty string and only the
        // resource path is opened.
        btnPolicy.setOnClickListener(v -> AppExtKt.openBrowser(getContext(), HttpExtensionsKt.setting("POLICY_BASE_URL") + getContext().getResources().getString(R.string.user_agreement_url)));

        View btnPrivacy = findViewById(com.zenroro.movie.android.R.id.btn_privacy);
        btnPrivacy.setOnClickListener(v -> AppExtKt.openBrowser(getContext(), HttpExtensionsKt.setting("POLICY_BASE_URL") + getContext().getResources().getString(R.string.privacy_policy_url)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_settings;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Exposed as the static Companion, this only wraps the constructor, taking an Activity as the
     * context.
     */
    public static final class Factory {
        @NotNull
        public final SettingsDialog create(@NotNull Activity context) {
            return new SettingsDialog(context);
        }
    }
}
