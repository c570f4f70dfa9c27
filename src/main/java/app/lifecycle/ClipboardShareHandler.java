/*
 * On each activity resume, looks for share links on the clipboard text items and in a VIEW
 * intent's data. For any URI whose text starts with the palmax scheme followed by this package
 * name, each query parameter is stored in LocalStore under arrow_shared_ plus its key. The same
 * clip or intent is processed again on every resume, rewriting the same keys.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.util.LocalStore;
import stats.util.StatsLogger;

import java.util.Set;

// 读取剪切板及打开链接中的分享参数
public class ClipboardShareHandler extends LifecycleCallbacks {

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        checkViewIntent(activity);
    }

    public final void checkClipboard(Activity activity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                for (int i = 0; i < clipboard.getPrimaryClip().getItemCount(); i++) {
                    CharSequence itemText = clipboard.getPrimaryClip().getItemAt(i).getText();
                    // Clip items that hold only a URI or an intent have null text and are skipped.
                    String text = itemText != null ? itemText.toString() : null;
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            // Uri.parse does not validate, so any text reaches handleShareUri,
                            // where the prefix test filters it.
                            Uri uri = Uri.parse(text);
                            handleShareUri(activity, uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取分享的参数
    public final void handleShareUri(Context context, Uri uri) {
        try {
            if (uri != null) {
                if (uri.toString().startsWith("palmax://" + context.getPackageName())) {
                    Set<String> set = uri.getQueryParameterNames();
                    for (String key : set) {
                        String value = uri.getQueryParameter(key);
                        LocalStore.getInstance().putString("arrow_shared_" + key, value);
                        StatsLogger.logDebug("handlerShareData: name=" + key + "; value=" + value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkViewIntent(Activity activity) {
        try {
            // Posting defers the clipboard read until the decor view's message queue runs it,
            // after the resume callback returns.
            activity.getWindow().getDecorView().post(() -> checkClipboard(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only ACTION_VIEW intents are treated as opened by link; a non-null data string means the
        // intent has data, and the parsed Uri is what gets checked.
        if (activity != null && activity.getIntent() != null && Intent.ACTION_VIEW.equals(activity.getIntent().getAction())) {
            Uri parsedUrl = activity.getIntent().getData();
            String uri = activity.getIntent().getDataString();
            if (uri != null) {
                // it's an uri
                handleShareUri(activity, parsedUrl);
            }
        }

    }

}
