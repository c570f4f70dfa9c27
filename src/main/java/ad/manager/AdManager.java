/*
 * Singleton that keeps ad configuration and per-source show records in a local database and
 * decides which sources may show. Configuration arrives over HTTP: initAdData picks the app
 * endpoint or the stored segment URL. saveSegmentData replaces all stored sources and sets an
 * expiry that requestSegment checks before it fetches again. recordShow and getCheckedAdRecord
 * keep daily and hourly counters, which isShowable compares with each source's limits and show
 * interval; getAdSources filters on that. Custom ad info is cached with its own expiry and fetched
 * off the main thread by requestAd, with results posted back through mainHandler.
 */
package ad.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnezo.ad.common.Logger;
import com.zalnezo.ad.common.ad.ArrowSource;
import com.zalnezo.ad.db.db.ArrowADDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import com.zalnezo.ad.network.ApiClient;
import com.zalnezo.ad.network.ApiClient.ResponseCallback;
import com.zalnezo.ad.network.InitResponseCallback;

import app.util.CommonUtil;
import app.util.PrefsStore;

import ad.dao.AdDao;
import ad.data.AdCustomAdInfo;
import ad.data.AdPlacementResponse;
import ad.entity.AdCustomInfoEntity;
import ad.entity.AdSourceEntity;
import ad.entity.AdSourceShowEntity;

import common.ResultCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class AdManager {

  /**
   * With no stored segment URL it requests the app endpoint through an InitResponseCallback;
   * otherwise it requests segments.
   */
  public void initAdData() {
    String urlSegment = PrefsStore.getInstance().getString2("arrow_ad_url_segment", "");
    if(TextUtils.isEmpty(urlSegment)){
      Logger.error("update AD data url is empty call initADData");
      requestAdData();
    }else{
      requestSegment();
    }
  }

  /**
   * Gets the DAO on every call through the database singleton and relies on AppContext's context
   * having been set.
   */
  public AdDao getAdDao2() {
    AppContext appContext = AppContext.Holder.instance;
    return ArrowADDatabase.getInstance(appContext.context).getAdDao();
  }

  public void requestAdData() {
    ApiClient apiClient = ApiClient.getInstance();
    InitResponseCallback initCallback = new InitResponseCallback(apiClient, true);
    // Posts a signed body with no payload to the base URL's /v1/ad/app path.
    apiClient.sendPost(ApiClient.baseUrl + "/v1/ad/app", apiClient.buildSignedBody(null), initCallback);
  }

  /**
   * Returns true when the preference was never written.
   */
  public boolean isUrlEnabled() {
    return PrefsStore.getInstance()
        .getBoolean2("arrow_ad_url_enable", true);
  }

  /**
   * Prevents overlapping segment requests; the response callbacks or segmentTimeout clear it.
   */
  public boolean segmentRequesting = false;

  public void requestSegment() {
    // Stored data counts as fresh while now is before the valid time; a stored 0, as set by
    // clearAdData, always lets a request through.
    long valid = getValidTime();
    if(System.currentTimeMillis() < valid)
      return;


    if ( segmentRequesting ){
      return;
    }
    segmentRequesting = true;

    ApiClient apiClient = ApiClient.getInstance();
    ResponseCallback request = new ResponseCallback(true) {
      @Override
      public void onResult(boolean success, String result) {
        if ( success ){
          saveSegmentData(result);
        }
        segmentRequesting = false;
      }

      @Override
      public void onFailure(Call call, IOException e) {
        segmentRequesting = false;
        Logger.error("onFailure 获取分组配置 出错-> " + e.getMessage());
      }
    };
    String url = PrefsStore.getInstance().getString2("arrow_ad_url_segment", "");
    if (TextUtils.isEmpty(url)) {
      Logger.error("requestSegment url is empty !!!");
      // With no URL, the callback is driven directly with failure, which only clears the request
      // flag.
      request.onResult(false, "requestSegment url is empty !!!");
    } else {
      apiClient.sendPost(url, apiClient.buildSignedBody(null), request);
    }

    // Removing any pending timeout first keeps one 30000 ms deadline per request; the timeout is
    // posted even when the URL was empty.
    mainHandler.removeCallbacks(segmentTimeout);
    mainHandler.postDelayed(segmentTimeout,30 * 1000L);
  }

  // Releases the request flag if no response arrives in time
  public Runnable segmentTimeout = new Runnable() {
    @Override
    public void run() {
      segmentRequesting = false;
    }
  };

  /**
   * Bound to the main looper, so every Runnable posted here runs on the main thread, including the
   * callbacks and loader tasks.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Fetches custom ad info from url. On success the JSON is parsed with Gson and stored, and the
   * callback gets the stored entity, or null if saving failed. A non-success result or a network
   * failure also gives null.
   */
  public final void requestCustomAd(String url,final String placementId,final long appAdSourceId,final ResultCallback<AdCustomInfoEntity> callback){
    ApiClient apiClient = ApiClient.getInstance();
    ResponseCallback request = new ResponseCallback(true) {
      @Override
      public void onResult(boolean success, String result) {
        if ( success ){
          Logger.debugFormat("custom ad info %s", result);
          Gson gson = new Gson();
          AdCustomAdInfo info = gson.fromJson(result,AdCustomAdInfo.class);
          AdCustomInfoEntity entity = saveAdInfo(placementId,appAdSourceId,info);
          callback.call(entity);
          if ( entity == null ) {
            Logger.error("custom ad save failed !!!!");
          }
        }else{
          callback.call(null);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        callback.call(null);
      }
    };

    apiClient.sendPost(url, apiClient.buildSignedBody(null), request);
  }

  /**
   * Parses the segment response and flattens each placement's source list into one AdSourceEntity
   * row per source, copying the placement fields onto every row. Parse and storage exceptions are
   * caught and logged.
   */
  public final void saveSegmentData(String content) {
    try {
      logSegment(content);

      Gson gson = new Gson();

      Type type = new TypeToken<AdPlacementResponse>(){}.getType();
      AdPlacementResponse response = gson.fromJson(content, type);
      Map<String,JSONObject> segmentMap = new HashMap<>();

      List<AdSourceEntity> adSources = new ArrayList<>();
      for (AdPlacementResponse.AdPlacement placement : response.items) {
        if ( placement.adSourceList == null )continue;
        for (AdPlacementResponse.AdSourceItem item : placement.adSourceList) {
          AdSourceEntity entity = new AdSourceEntity();
          entity.setPlacementId(String.valueOf(placement.placementId));
          entity.setPlacementName(placement.placementName);
          entity.setPlacementSegmentId(placement.placementSegmentId);

          entity.setAppAdSourceId(item.appAdSourceId);
          entity.setNetworkFirmId(item.networkFirmId);
          entity.setAdSourceAppId(item.adSourceAppId);
          entity.setAdSourceId(item.adSourceId);
          entity.setAdSourceName(item.adSourceName);

          entity.setPriority(item.priority);
          entity.setDailyShowCount(item.dailyShowCount);
          entity.setHourlyShowUpperLimit(item.hourlyShowUpperLimit);
          entity.setShowInterval(item.showInterval);


          // The server sends the custom-ad flag as an integer; only 1 counts as true.
          boolean isCustomAd = item.isCustomAd == 1;
          entity.setHasCustomAdInfo(isCustomAd);
          entity.setAdInfoUrl(item.adInfoUrl);


          collectSegment(segmentMap,entity);

          adSources.add(entity);
        }
      }
      int size = adSources.size();
      // An empty result changes nothing, so the previous sources, expiry and has-data flag stay as
      // they were.
      if ( size > 0 ) {
        updateSegmentMap(segmentMap);
        AdDao adDao = getAdDao2();

        // Full replace: all old sources are deleted before the new list is inserted.
        adDao.deleteAllSources();
        adDao.insertSources(adSources);
        long now = System.currentTimeMillis();
        // Show records older than 7 * 24 * 3600 * 1000 = 604800000 ms, one week, are pruned.
        adDao.deleteShowsBefore(now - 7 * 24 * 3600 * 1000L);
        // validDuration is in seconds; for example, 3600 gives an expiry of now + 3600000 ms,
        // which requestSegment honours.
        long valid = now + response.validDuration * 1000L;
        setValidTime(valid);
        Logger.debug("update segment len -> "  + size + "  valid time : " + valid);
        setHasData(true);

      }
    }catch (Exception e){
      e.printStackTrace();
      Logger.error(" 保存数据出错 -> " + e.getMessage());
    }
  }

  /**
   * Stores the expiry in epoch ms; getValidTime reads it back with a default of 0.
   */
  public void setValidTime(long valid) {
    PrefsStore.getInstance().putLong2("ad_valid_time", valid);
  }

  /**
   * hasData reads this flag; it stays false until a segment response with sources is saved.
   */
  public void setHasData(boolean data){
    PrefsStore.getInstance().putBoolean2("ad_has_data",data);
  }


  public final void collectSegment(Map<String, JSONObject> segmentMap, AdSourceEntity entity) {
  }

  /**
   * Records one show for the source and placement, creating the record on the first show. It is
   * synchronized, so concurrent recordShowAsync threads neither insert the same record twice nor
   * lose a count.
   */
  synchronized public void recordShow(String placementId,long adSourceId) {
    AdSourceShowEntity sourceShowEntity = findAdRecord(adSourceId, placementId);
    boolean isNew = false;
    if ( sourceShowEntity == null ){
      sourceShowEntity = new AdSourceShowEntity();
      sourceShowEntity.setAppAdSourceId(adSourceId);
      sourceShowEntity.setPlacementId(placementId);
      isNew = true;
    }
    long now = System.currentTimeMillis();
    sourceShowEntity.setLastShowTime(now); // 展示时间

    long lastDailyTime = sourceShowEntity.getLastDailyShowTime();
    long lastHourTime = sourceShowEntity.getLastHourShowTime();


    // The daily count rolls over by calendar day: a show on the same day increments it, otherwise
    // it restarts at 1 and the day marker moves to now.
    if (CommonUtil.isSameDay(now,lastDailyTime) ) {
      int dailyCount = sourceShowEntity.getDailyShowCount();
      sourceShowEntity.setDailyShowCount(dailyCount + 1);
    } else {
      sourceShowEntity.setDailyShowCount(1);
      sourceShowEntity.setLastDailyShowTime(now);
    }

    // The hourly window starts at the show that last reset it, not on the clock hour. With a reset
    // at 10:00, a show at 10:40 adds to the count, while one at 11:05 resets it to 1 and restarts
    // the window.
    if ( now - lastHourTime >= 3600 * 1000 ){
      sourceShowEntity.setHourlyShowUpperCount(1);
      sourceShowEntity.setLastHourShowTime(now);
    }else {
      int hourlyCount = sourceShowEntity.getHourlyShowUpperCount();
      sourceShowEntity.setHourlyShowUpperCount(hourlyCount + 1);
    }

    saveAdRecord(sourceShowEntity,isNew);
  }

  /**
   * Runs recordShow on a new thread, so the database work stays off the caller's thread.
   */
  public void recordShowAsync(String placementId,long adSourceId){
    new Thread(new Runnable() {
      @Override
      public void run() {
        recordShow(placementId,adSourceId);
      }
    }).start();
  }

  public final AdSourceShowEntity findAdRecord(long adSourceId, String placementId) {
    AdDao adDao = getAdDao2();
    return adDao.getSourceShow(adSourceId,placementId);
  }

  /**
   * isNew selects an insert for a first show and an update for an existing record.
   */
  public final void saveAdRecord(AdSourceShowEntity sourceShowEntity,boolean isNew) {
    AdDao adDao = getAdDao2();
    if( isNew ) {
      adDao.insertSourceShow(sourceShowEntity);
    }else {
      adDao.updateSourceShow(sourceShowEntity);
    }
  }

  public long getValidTime(){
    return PrefsStore.getInstance().getLong2("ad_valid_time", 0);
  }

  /**
   * Returns the stored record with its counts zeroed for a past day or an expired hour window, so
   * callers see current usage; the zeroed values are not written back here.
   */
  public synchronized AdSourceShowEntity getCheckedAdRecord(long appAdSourceId,String placementId){
    AdSourceShowEntity sourceShowEntity = findAdRecord(appAdSourceId,placementId);

    if ( sourceShowEntity != null ) {
      long now = System.currentTimeMillis();
      long lastDailyTime = sourceShowEntity.getLastDailyShowTime();
      long lastHourTime = sourceShowEntity.getLastHourShowTime();


      if (!CommonUtil.isSameDay(now, lastDailyTime)) {
        sourceShowEntity.setDailyShowCount(0);
      }

      if (now - lastHourTime >= 3600 * 1000) {
        sourceShowEntity.setHourlyShowUpperCount(0);
      }
    }
    return sourceShowEntity;
  }

  /**
   * The Holder class creates the single instance when it is first accessed.
   */
  public static AdManager getInstance(){
    return Holder.instance;
  }

  public static class Holder{
    public static AdManager instance = new AdManager();
  }

  /**
   * Resolves custom ad info for a source and answers through mainCallback, which posts to the main
   * thread.
   */
  public void requestAd(AdSourceEntity entity, final ResultCallback<AdCustomInfoEntity> callback) {
    final String placementId = entity.getPlacementId();
    final long appAdSourceId = entity.getAppAdSourceId();
    final String adInfoUrl = entity.getAdInfoUrl();


    // Delivers the result to the caller on the main thread
    final ResultCallback<AdCustomInfoEntity> mainCallback = new ResultCallback<AdCustomInfoEntity>() {
      @Override
      public void call(final AdCustomInfoEntity param) {
        mainHandler.post(new CallbackTask(callback,param));
      }
    };

    // Without a placement id or an info URL there is nothing to look up, so the caller gets null.
    if ( TextUtils.isEmpty(placementId) || TextUtils.isEmpty(adInfoUrl) ){
      mainCallback.call(null);
      return;
    }

    new Thread(new Runnable() {
      @Override
      public void run() {

        long now = System.currentTimeMillis();
        AdDao dao = getAdDao2();
        // Expired entries are purged before the cache lookup; a cache hit skips the network
        // request.
        dao.deleteExpiredCustomInfo(now);

        AdCustomInfoEntity entity1 = dao.getCustomInfo(placementId,appAdSourceId,now);

        if ( entity1 != null ){
          mainCallback.call(entity1);
          return;
        }

        requestCustomAd(adInfoUrl,placementId,appAdSourceId,mainCallback);

      }
    }).start();
  }

  public final void updateSegmentMap(Map<String, JSONObject> segmentMap) {
  }

  /**
   * Returns the placement's sources that pass isShowable. If none pass, the full unfiltered list
   * is returned instead. If none are stored, it returns an empty list.
   */
  public List<AdSourceEntity> getAdSources(long placementId) {
    AdDao adDao = getAdDao2();
    List<AdSourceEntity> sources = adDao.getSourcesByPlacement(placementId);
    List<AdSourceEntity> actSources = new ArrayList<>();

    if ( sources == null || sources.isEmpty() ){
      Logger.error("not find adsource -> placement_id : "+ placementId);
      return actSources;
    }else {
      for (AdSourceEntity source : sources) {
        if ( isShowable(source))
          actSources.add(source);
      }
      if ( actSources.isEmpty() ) {
        Logger.error("Didn't meet the criteria use all sources !!!");
        return sources;
      }else{
        return actSources;
      }
    }
  }

  public Handler getMainHandler() {
    return this.mainHandler;
  }


  public boolean hasData(){
    return PrefsStore.getInstance().getBoolean2("ad_has_data", false);
  }

  /**
   * Applies three checks in order: the daily limit, the hourly limit, then the minimum interval
   * since the last show. A limit of -1 means unlimited, and a missing record counts as zero shows
   * with a last show time of 0.
   */
  public boolean isShowable(AdSourceEntity adSource){
    if ( adSource == null ){
      return false;
    }
    boolean result = false;
    long id = adSource.getAppAdSourceId();
    String placementId = adSource.getPlacementId();
    AdSourceShowEntity recordEntity =
        getCheckedAdRecord(id,placementId);


    int dailyShowCount = recordEntity == null ? 0 :
        recordEntity.getDailyShowCount();

    int hourlyShowCount = recordEntity == null ? 0 :
        recordEntity.getHourlyShowUpperCount();

    long lastShowTime = recordEntity == null ? 0 :
        recordEntity.getLastShowTime();

    int maxDailyCount = adSource.getDailyShowCount();
    Logger.debugFormat("%s %d:%d  -  dailyShowCount:dailyMaxCount",
        ArrowSource.fromType(adSource.getNetworkFirmId()).getName(),
        dailyShowCount,maxDailyCount);

    // For example, a limit of 5 with 5 shows today blocks the source, while a limit of 5 with 4
    // shows passes.
    if ( maxDailyCount != -1 && maxDailyCount <= dailyShowCount ){
      Logger.error("达到每日上限了 -> " + adSource.getPlacementName());
      return false;
    }

    int maxHoulyCount = adSource.getHourlyShowUpperLimit();
    if (  maxHoulyCount != -1 && maxHoulyCount <= hourlyShowCount ){
      Logger.error("达到每小时上限了 -> " + adSource.getPlacementName());
      return false;
    }

    int interval = adSource.getShowInterval();
    // A non-positive interval turns off the spacing check.
    if ( interval <= 0 ){
      result = true;
    } else {
      long now = System.currentTimeMillis();
      // The interval is in seconds: with 30 s and a last show 20000 ms ago, 20000 < 30000, so the
      // source is not showable.
      long times = interval * 1000;
      result = (now - lastShowTime) >= times;
    }

    return result;
  }

  public final void logSegment(String result) {
    // Skips pretty-printing when logging is off.
    if (Logger.isDisabled()) {
      return;
    }

    Logger.errorLong(prettyJson(result));
  }

  /**
   * Preferences are reset at once, and the zero valid time lets the next requestSegment fetch. The
   * database wipe runs on a background thread, so it may finish after this method returns.
   */
  public void clearAdData(){
    saveAdPlatformInfo("");
    setValidTime(0);
    setHasData(false);
    new Thread(new Runnable() {
      @Override
      public void run() {
        AdDao adDao = getAdDao2();
        adDao.deleteAllSources();
        adDao.deleteAllSourceShows();
      }
    }).start();

  }

  public void refreshSegment(){
    requestSegment();
  }

  /**
   * Re-indents a JSON object for logging; input that is not a JSON object comes back unchanged.
   */
  public static String prettyJson(String jsonString) {
    try {
      JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      return gson.toJson(json);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonString;
  }

  /**
   * Stores custom ad info with an expiry of now + validDuration seconds; for example, 600 gives
   * now + 600000 ms. Returns null on any exception.
   */
  public final AdCustomInfoEntity saveAdInfo(String placementId,long appAdSourceId,AdCustomAdInfo adCustomAdInfo) {
    try {
      AdCustomInfoEntity infoEntity = new AdCustomInfoEntity();
      infoEntity.setAppAdSourceId(appAdSourceId);
      infoEntity.setPlacementId(placementId);

      long now = System.currentTimeMillis();
      long valid = now + adCustomAdInfo.validDuration * 1000;
      infoEntity.setValidTime(valid);

      infoEntity.setAdBaseInfo(adCustomAdInfo.adBaseInfo);
      infoEntity.setAdConversionInfo(adCustomAdInfo.adConversionInfo);
      infoEntity.setAdMaterialInfo(adCustomAdInfo.adMaterialInfo);

      getAdDao2().insertCustomInfo(infoEntity);
      return infoEntity;
    }catch (Exception e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * clearAdData writes an empty string here to reset the stored platform info.
   */
  public final void saveAdPlatformInfo(String json) {
    PrefsStore.getInstance()
        .putString2("ad_platform_info_info", json);
  }
}
