/*
 * Reads the keys and ids that the analytics integrations need from the application's manifest
 * metadata, once, at construction. StatsManager builds one in initSDK unless a config was set
 * earlier, and passes it to every adapter's setup.
 */
package stats.api;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import stats.util.StatsLogger;

public class StatsConfig {
    /**
     * Every field stays null when the metadata bundle is missing or the package lookup fails.
     */
    public String appsflyerKey = null;
    public String buglyAppId = null;
    public String umengAppKey = null;
    public String umengChannel = null;
    public String umengPushKey = null;
    public String gameAnalyticsKey = null;
    public String gameAnalyticsSecretKey = null;
    public String kuaishouAppId = null;
    public String kuaishouAppName;
    public String kuaishouAppChannel;
    public String xiaomiPushAppId;
    public String xiaomiPushAppKey;

    public StatsConfig(Application application) {
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                StatsLogger.logDebug("not set StatsConfig, meta data is empty");
                return;
            }

            appsflyerKey = metaData.getString("appsflyer_sdk_key");
            buglyAppId = metaData.getString("BUGLY_APPID");

            // umeng
            umengAppKey = metaData.getString("UMENG_APPKEY");
            umengChannel = metaData.getString("UMENG_CHANNEL");
            umengPushKey = metaData.getString("UMENG_PUSH_KEY");

            // game analytics
            gameAnalyticsKey = metaData.getString("GAME_ANALYTICS_KEY");
            gameAnalyticsSecretKey = metaData.getString("GAME_ANALYTICS_SECRET_KEY");

            // kuaishou
            kuaishouAppId = metaData.getString("KUAISHOU_APP_ID");
            kuaishouAppName = metaData.getString("KUAISHOU_APP_NAME");
            kuaishouAppChannel = metaData.getString("KUAISHOU_APP_CHANNEL");
            // Bundle.getString returns null when the value is not a String, as with metadata
            // written as a number, which the bundle holds as an Integer. Reading it with get and
            // appending an empty string turns that number into its text.
            if (TextUtils.isEmpty(kuaishouAppId)) {
                kuaishouAppId = metaData.get("KUAISHOU_APP_ID") + "";
            }

            //xiaomi push
            xiaomiPushAppId = metaData.getString("XIAOMI_PUSH_APPID");
            xiaomiPushAppKey = metaData.getString("XIAOMI_PUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
