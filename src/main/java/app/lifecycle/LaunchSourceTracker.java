/*
 * Classifies how the app was opened when the given launcher activity is created, then reports
 * arrow_app_open with the source. The source is notification when the intent's arrow_open_from
 * extra says so, launcher when the intent is null or has source bounds, and thirdparty otherwise.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.StatsManager;

import stats.util.StatsPrefs;

import java.util.HashMap;

public class LaunchSourceTracker extends LifecycleCallbacks {

    public String targetActivity;

    public LaunchSourceTracker(@NonNull String activityName) {
        this.targetActivity = activityName;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Recreating the activity, e.g. after a configuration change, calls onActivityCreated
        // again and sends another report.
        if (targetActivity.equals(activity.getClass().getCanonicalName())) {
            Intent intent = activity.getIntent();
            if (intent == null) {
                reportOpenSource("launcher");
                return;
            }

            String openSource = intent.getStringExtra("arrow_open_from");
            // The notification check runs before the source-bounds check, so an intent with both
            // is reported as notification.
            if (!TextUtils.isEmpty(openSource) && "notification".equals(openSource)) {
                reportOpenSource("notification");
                return;
            }

            // Intent 带有源区域时，视为从桌面启动
            if (intent.getSourceBounds() != null) {
                reportOpenSource("launcher");
                return;
            }

            // 其他方式启动，视为第三方启动
            reportOpenSource("thirdparty");

        }
    }

    /**
     * Static so that StatsManager can report a launcher open without a tracker; the event goes out
     * after 1 second on the pool thread.
     */
    public static void reportOpenSource(String source) {
        try {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("withdraw", StatsPrefs.isCashUser() ? 1 : 0);
            params.put("from", source);
            StatsManager.getInstance().logEventDelayed("arrow_app_open", params, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
