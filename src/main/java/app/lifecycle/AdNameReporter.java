/*
 * On each activity resume, checks whether the activity class sits under one of two package
 * prefixes. If it does, two seconds later it walks the content view tree for text views with
 * specific resource entry names. It joins their distinct texts with "|" and logs them as
 * arrow_ad_info_rv along with the last stored rewarded-video ad source id. The delayed work runs
 * on the main looper, so view access stays on the UI thread.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.StatsManager;

import common.util.LocalStore;

import java.util.ArrayList;
import java.util.HashMap;

// 广告名称上报
public class AdNameReporter extends LifecycleCallbacks {
    public Handler handler;

    public static AdNameReporter sInstance = new AdNameReporter();

    /**
     * The field is set eagerly, so the null branch only matters if sInstance is set to null
     * elsewhere.
     */
    public static AdNameReporter getInstance() {
        if (sInstance == null) {
            sInstance = new AdNameReporter();
        }
        return sInstance;
    }

    public AdNameReporter() {
        // Bound to the main looper so delayed callbacks can touch views, whatever thread the
        // reporter is built on.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        reportAdName(activity);
    }

    public void reportAdName(Activity activity) {
        if (activity == null) {
            return;
        }
        String name = null;
        try {
            // getCanonicalName is null for anonymous or local classes, and the empty check below
            // drops those.
            name = activity.getClass().getCanonicalName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String adType = "";
        // The prefix decides the tag, "csj" or "ylh", and the tag also picks which resource names
        // are searched for; any other activity is ignored.
        if (name.startsWith("com.bytedance.sdk.openadsdk.activity")) {
            adType = "csj";
        } else if (name.startsWith("com.qq.e.ads")) {
            adType = "ylh";
        }
        if (TextUtils.isEmpty(adType)) {
            return;
        }
        String finalAdType = adType;
        // Waits 2000 ms so the page has laid out and filled its text; the lambda keeps a reference
        // to the activity until it runs.
        handler.postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so on older versions only isFinishing guards
            // the view access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return;
            }
            try {
                View decorView = activity.getWindow().getDecorView();
                View content = decorView.findViewById(android.R.id.content);
                ArrayList<String> list = new ArrayList<>();
                collectAdNames(content, finalAdType, list);

                ArrayList<String> result = new ArrayList<>();
                // Removes duplicates while keeping first-seen order, e.g. [A, B, A] becomes [A,
                // B].
                for (String s : list) {
                    if (!result.contains(s)) {
                        result.add(s);
                    }
                }
                // Joins the names with "|", e.g. [A, B] gives "A|B"; an empty list gives an empty
                // string, and then nothing is logged.
                StringBuilder names = new StringBuilder();
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        if (i == 0) {
                            names.append(result.get(i));
                        } else {
                            names.append("|").append(result.get(i));
                        }
                    }

                }
                if (!TextUtils.isEmpty(names.toString())) {
                    reportAdInfo(finalAdType, names.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 2000);


    }

    /**
     * Depth-first walk that appends matches in child order; ViewGroups are descended into, and
     * only TextView leaves are tested.
     */
    public final void collectAdNames(View view, String adType, ArrayList<String> list) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                collectAdNames(group.getChildAt(i), adType, list);
            }
        } else if (view instanceof TextView) {
            int id = view.getId();
            // Views without an id are skipped; an id with no resource entry throws
            // NotFoundException, which is caught for that view so the walk goes on.
            if (id != View.NO_ID) {
                try {
                    String resourceName = view.getContext().getResources().getResourceEntryName(id);
                    // A match needs both the tag and the resource entry name, so a csj page never
                    // collects the ylh name, and a ylh page never collects the csj names.
                    boolean isCSJ = adType.equals("csj") && (resourceName.equals("tt_reward_ad_appname") || resourceName.equals("tt_reward_ad_appname_backup"));
                    boolean isYLH = adType.equals("ylh") && resourceName.equals("anythink_bk_sigmob_file_path");
                    if (isCSJ || isYLH) {
                        String text = ((TextView) view).getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            list.add(text);
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final void reportAdInfo(String adType, String adName) {
        try {
            // Empty string when no rewarded-video ad source id has been stored.
            String adSourceId = LocalStore.getInstance().getString("latest_showed_rv_adsource_id", "");

            if (!TextUtils.isEmpty(adName)) {
                final HashMap<String, Object> params = new HashMap<>();
                params.put("name", adType);
                params.put("app_name", adName);
                params.put("adsource_id", adSourceId);
                // Goes through StatsManager.logEvent, so the send happens on its pool thread.
                StatsManager.getInstance().logEvent("arrow_ad_info_rv", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
