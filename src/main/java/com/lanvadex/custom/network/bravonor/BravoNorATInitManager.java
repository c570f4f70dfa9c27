/*
 * Holds one AdCenter for the bravonor SDK and sets it up once per instance. The first initSDK call
 * with a context finds this app's launcher activity, creates and starts the AdCenter with the app
 * id, and registers lifecycle callbacks that call adCenter.onResume() whenever that launcher
 * activity resumes. Later calls skip the setup and run the caller's callback straight away.
 * Adapters pass a callback that starts their ad load, so loading begins only after setup.
 * getNetworkName supplies the name the adapters report.
 */
package com.lanvadex.custom.network.bravonor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.bravonor.game.adsdk.center.AdCenter;

import com.anythink.core.api.ATInitMediation;

import java.util.List;
import java.util.Map;

/**
 * Process-wide init state for the bravonor SDK. All adapters share the single instance.
 */
public class BravoNorATInitManager extends ATInitMediation {
    public static final String TAG = BravoNorATInitManager.class.getSimpleName();
    /**
     * Overwritten from serviceExtras on every initSDK call, including calls made after setup has
     * finished.
     */
    public String mAppId;
    public AdCenter adCenter;
    /**
     * Stays empty until findLauncherActivityName finds a match. While it is empty,
     * isLauncherActivity matches no activity.
     */
    public String mLauncherActivityName = "";
    /**
     * Once this is true, initSDK skips setup. Nothing in this class sets it back to false.
     */
    public boolean isInitComplete = false;

    /**
     * 单例对象实例
     */
    public static class Holder {
        public static final BravoNorATInitManager sBravoNorATInitManager = new BravoNorATInitManager();
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first call here.
     */
    public static synchronized BravoNorATInitManager getInstance() {
        return Holder.sBravoNorATInitManager;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serviceExtras) {
        // Delegates to the three-argument form with no callback.
        initSDK(context, serviceExtras, null);
    }

    /**
     * Being synchronized, concurrent adapter loads run through here one at a time, and those that
     * come later see isInitComplete already set.
     */
    public synchronized void initSDK(Context context, Map<String, Object> serviceExtras, InitCallback callback) {
        // The cast requires app_id to be a String. If the key is absent, mAppId becomes null.
        mAppId = (String) serviceExtras.get("app_id");
        if(isInitComplete){
            if(callback!=null){
                callback.onFinish();
            }
            return;
        }
        // With a null context, the method returns without setting the flag or running the
        // callback, so the caller's load never starts.
        if (context == null) {
            return;
        }
        // The launcher name must be known before the lifecycle callbacks are registered, because
        // onActivityResumed compares each activity against it.
        findLauncherActivityName(context);
        adCenter = AdCenter.getInstance(context); //获取广告控制器
        adCenter.onCreate();
        adCenter.setAppID(context,mAppId);

        // Only reached before isInitComplete is set, so the callbacks are registered once, unless
        // setup throws before the flag is set.
        initKJOnResume(context);

        isInitComplete = true;
        if(callback!=null){
            callback.onFinish();
        }
        Log.e(TAG, "initSDK: 铠甲 init finish");
    }

    /**
     * 获取主页Activity名字
     */
    private void findLauncherActivityName(Context context) {

        try {
            Context ctx = context.getApplicationContext();
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            final PackageManager pm = ctx.getPackageManager();
            final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            // When several launcher entries belong to this package, the last one in the list wins.
            // Entries from other packages are ignored.
            for (int index = 0; index < list.size(); index++) {
                ResolveInfo resolveInfo = list.get(index);
                String className = resolveInfo.activityInfo.name;
                String packageName = resolveInfo.activityInfo.packageName;
                if (ctx.getPackageName().equals(packageName)) {
                    mLauncherActivityName = className;
                }
            }
        } catch (Exception e) {
            // If the query throws, mLauncherActivityName keeps its previous value.
            e.printStackTrace();
        }
    }

    private boolean isLauncherActivity(Activity activity) {

        // The canonical class name is compared with activityInfo.name; both are fully qualified,
        // as in com.example.MainActivity.
        if (activity.getClass().getCanonicalName().equals(mLauncherActivityName)) {
            return true;
        }
        return false;
    }

    /**
     * 设置onResume生命周期
     */
    private void initKJOnResume(Context context) {
        try {
            ((Application) (context.getApplicationContext())).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only the launcher activity's resume reaches the AdCenter. Other activities
                    // resuming are ignored.
                    if (adCenter != null && isLauncherActivity(activity)) {
                        adCenter.onResume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNetworkName() {
        return "bravonor";
    }

    /**
     * Run once setup is done, or at once if setup had already finished. It is not run when the
     * context is null.
     */
    public interface InitCallback {
        void onFinish();
    }
}
