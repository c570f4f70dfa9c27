package com.zalnezo.stats.plugin.gameanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import stats.api.StatusHelper;
import stats.api.StatsConfig;
import plugin.gameanalytics.GameAnalyticsApi;
import stats.util.StatsLogger;
import app.ad.base.common.lifecycle.ActivityTracker;

@Keep
public class GameAnalyticsIntegrator implements GameAnalyticsApi {

    public static GameAnalyticsIntegrator sInstance = new GameAnalyticsIntegrator();

    /**
     * True only after an Activity has been created once setup has registered its callback.
     */
    public static boolean isInit = false;

    public static GameAnalyticsIntegrator getInstance() {
        return sInstance;
    }

    @Override
    public boolean isInitialized() {
        return isInit;
    }

    @Override
    public void setStatusHelper(StatusHelper statusHelper) {

    }

    /**
     * Info and verbose logging are always switched together.
     */
    @Override
    public void setEnableDebug(boolean enable) {
        GameAnalytics.setEnabledInfoLog(enable);
        GameAnalytics.setEnabledVerboseLog(enable);
    }

    /**
     * The config hook runs first, and auto version detection is enabled before
     * initializeWithGameKey. A null Activity leaves isInit unchanged.
     */
    private void analysisActivity(Activity activity, String key, String secretKey) {
        if(activity == null) {
            return;
        }
        config(activity);
        GameAnalytics.configureAutoDetectAppVersion(true);

        GameAnalytics.initializeWithGameKey(activity, key, secretKey);

        isInit = true;
    }

    @Override
    public void setup(final Application application, StatsConfig config) {
        if(config == null || application == null) {
            return;
        }
        if(TextUtils.isEmpty(config.gameAnalyticsKey) || TextUtils.isEmpty(config.gameAnalyticsSecretKey)) {
            StatsLogger.logDebug("GameAnalytics Key/SecretKey is null, check your meta-data in AndroidManifest.xml");
            return;
        }

        // Initialization needs an Activity, so it is deferred until one is created
        ActivityTracker.getInstance().registerCallback(new ActivityTracker.ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                analysisActivity(activity,config.gameAnalyticsKey,config.gameAnalyticsSecretKey);
                StatsLogger.logError("GameAnalytics setup finish");
            }
        });
    }


    /**
     * An empty or null id is ignored and leaves the configured user unchanged.
     */
    public void configureUserId(String userId) {
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        GameAnalytics.configureUserId(userId);
    }

    /**
     *  Logging a basic Design Event with a plain name.
     *
     *   eventId ->  subcategories are separated with “:”
     **/

    @Override
    public void logGADesignEvent(String eventId){
        if(TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            GameAnalytics.addDesignEventWithEventId(eventId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  Logging a Design Event with a plain name and a numeric value.
     *
     *   eventId ->  subcategories are separated with “:”
     *   value   ->  A value to be added to the event
     **/

    @Override
    public void logGADesignEvent(String eventId,float value){
        if(TextUtils.isEmpty(eventId)) {
            return;
        }
        // Widening from float to double keeps float precision: 0.1f becomes 0.10000000149011612.
        double dvalue = value;

        try {
            GameAnalytics.addDesignEventWithEventId(eventId,dvalue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  Logging an Error Event.
     *
     *   severity    ->  An enum describing the severity of the error.
     *   message     ->  A message describing the error.
     **/
    public void logGAErrorEventWithSeverity( int severity, String message){
        try {
            GameAnalytics.addErrorEventWithSeverity(severity,message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  Logging a Resource Event
     *
     *   flowType        ->  A flow type describing if there has been a resource source or sink (an input or output).
     *   currency        ->  A string defining the current virtual currency.
     *   amount          ->  A numeric value describing how much the virtual currency was changed.
     *   itemType        ->  A string representing a defined in-game good that was transacted with using this resource.
     *   itemId          ->  A string identifying the item, subcategories separated with “:”.
     **/

    public void logGAResourceEventWithFlowType(int flowType, String currency, float amount, String itemType, String itemId){
        try {
            GameAnalytics.addResourceEventWithFlowType(flowType,currency,amount,itemType,itemId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  Logging a Progression Event without a score.
     *
     *   progressionStatus   ->  A progression status type
     *   progression01       ->  A progression object
     *   progression02       ->  A progression object
     *   progression03       ->  A progression object
     **/
    public void logGAProgressionEventWithProgressionStatus(int progressionStatus, String progression01, String progression02, String progression03){
        try {
            if (TextUtils.isEmpty(progression01)){
                return;
            }
            if(!TextUtils.isEmpty(progression01) && !TextUtils.isEmpty(progression02) && !TextUtils.isEmpty(progression03)){
                GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(progressionStatus), progression01, progression02, progression03);
            }else if(!TextUtils.isEmpty(progression01) && !TextUtils.isEmpty(progression02)){
                GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(progressionStatus), progression01, progression02);
            }else if (!TextUtils.isEmpty(progression01)){
                GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(progressionStatus), progression01);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  Logging a Progression Event with a score.
     *
     *   progressionStatus   ->  A progression status type
     *   progression01       ->  A progression object
     *   progression02       ->  A progression object
     *   progression03       ->  A progression object
     *   score               ->  A score to be added to the event
     **/
    public void logGAProgressionEventWithProgressionStatusWithScore(int progressionStatus, String progression01, String progression02, String progression03, double score){
        try {
            if (TextUtils.isEmpty(progression01)){
                return;
            }
            if(!TextUtils.isEmpty(progression01) && !TextUtils.isEmpty(progression02) && !TextUtils.isEmpty(progression03)){
                GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(progressionStatus), progression01, progression02, progression03, score);
            }else if(!TextUtils.isEmpty(progression01) && !TextUtils.isEmpty(progression02)){
                GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(progressionStatus), progression01, progression02, score);
            }else if (!TextUtils.isEmpty(progression01)){
                GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(progressionStatus), progression01, score);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void logEvent(String eventId, String data) {
        try {
            if(TextUtils.isEmpty(data)) {
                GameAnalytics.addDesignEventWithEventId(eventId);
                return;
            }
            float value = 0;
            try {
                value = Float.parseFloat(data);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                GameAnalytics.addDesignEventWithEventId(eventId);
                return;
            }
            GameAnalytics.addDesignEventWithEventId(eventId,value);
        }catch (Exception e){
            e.printStackTrace();
            StatsLogger.logDebug("GA logEvent fail:" + e.getMessage());
        }
    }

    /**
     * Empty hook that analysisActivity calls before each initialization.
     */
    public void config(final Context context) {

    }



    public void logGAAdEvent(int paramInt1, int paramInt2, String paramString1, String paramString2){
        try {
            GameAnalytics.addAdEvent(paramInt1,paramInt2,paramString1,paramString2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void logGANoAdReasonAdEvent(int paramInt1, int paramInt2, String paramString1, String paramString2,int adReason){
        try {
            GameAnalytics.addAdEvent(paramInt1,paramInt2,paramString1,paramString2,adReason);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The long argument selects the duration overload of addAdEvent, while the int form above
     * selects the no-ad-reason overload.
     */
    public void logGAVADurationAdEvent(int paramInt1, int paramInt2, String paramString1, String paramString2,long adDuration){
        try {
            GameAnalytics.addAdEvent(paramInt1,paramInt2,paramString1,paramString2,adDuration);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
