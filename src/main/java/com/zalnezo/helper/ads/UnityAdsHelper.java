/*
 * Bridges the ad helper to a channel that speaks JSON messages. Calls arrive through consume as a
 * JSONObject. Its "method_name" picks an operation and its positional "method_params0",
 * "method_params1" and so on keys carry the arguments. Each operation then calls the inherited
 * AdsHelper method with the activity from getActivity and returns a string result. In the other
 * direction, each ad event first runs the inherited listener fan-out. It then sends a JSON message
 * in the same format through the channel helper's callUnity. Messages are sent only after
 * setChannelHelper has supplied that helper.
 */
package com.zalnezo.helper.ads;

import android.app.Activity;

import androidx.annotation.Keep;

import com.zalnezo.helper.channel.UnityChannelHelper;

import ad.event.AdInstance;
import bridge.api.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UnityAdsHelper extends AdsHelper implements BridgeHandler {

    /**
     * Key that names the operation, both in incoming requests and in outgoing event messages.
     */
    public static final String METHOD_NAME = "method_name";

    /**
     * Prefix for positional arguments: the first is "method_params0", the second "method_params1",
     * and so on.
     */
    public static final String METHOD_PARAMS = "method_params";


    /**
     * Module id passed with every outgoing message; it is always 0.
     */
    public final int mModuleName = 0;

    /**
     * Null until setChannelHelper is called; while it is null, events still reach the inherited
     * listeners but no message is sent.
     */
    public UnityChannelHelper mHelper;

    public UnityAdsHelper(Activity activity) {
        super(activity);
    }

    /**
     * Builds a message that holds only method_name; event methods add their arguments after this.
     */
    private JSONObject createEmptyMethod(String methodName) {
        JSONObject json = new JSONObject();
        try {
            json.put(METHOD_NAME, methodName);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Query wrappers turn the boolean answer into the string "true" or "false"; this one ignores
     * its argument.
     */
    private String isInitSuccessful(JSONObject jsonObject) throws Exception {
        return String.valueOf(isInitSuccessful());
    }

    private String isInterstitialReady(JSONObject jsonObject) throws Exception {
        // The ad id comes from method_params0; a missing key makes getString throw JSONException,
        // which propagates out of consume.
        return String.valueOf(isInterstitialReady(getActivity(), jsonObject.getString(METHOD_PARAMS + "0")));
    }

    private String isRewardedVideoReady(JSONObject jsonObject) throws Exception {
        return String.valueOf(isRewardedVideoReady(getActivity(), jsonObject.getString(METHOD_PARAMS + "0")));
    }

    public String isNativeReady(JSONObject jsonObject) throws Exception {
        return String.valueOf(isNativeReady(getActivity(), jsonObject.getString(METHOD_PARAMS + "0"),jsonObject.getString(METHOD_PARAMS + "1")));
    }

    private String loadInterstitial(JSONObject jsonObject) throws Exception {
        // The presence of method_params0 picks the overload: with it the given ad id is loaded,
        // without it the one-argument form is used. Action wrappers like this one return "".
        if (jsonObject.has(METHOD_PARAMS + "0")){
            loadInterstitial(getActivity(),jsonObject.getString(METHOD_PARAMS + "0"));
        }else{
            loadInterstitial(getActivity());
        }
        return "";
    }

    public String loadNative(JSONObject jsonObject) throws Exception {
        // Expects six arguments: ad id, position, then left, top, width and height as numbers;
        // getInt throws if any of them is missing or not numeric.
        loadNative(getActivity(),
                jsonObject.getString(METHOD_PARAMS + "0"),
                jsonObject.getString(METHOD_PARAMS + "1"),
                jsonObject.getInt(METHOD_PARAMS + "2"),
                jsonObject.getInt(METHOD_PARAMS + "3"),
                jsonObject.getInt(METHOD_PARAMS + "4"),
                jsonObject.getInt(METHOD_PARAMS + "5"));
        return "";
    }

    private String loadRewardedVideo(JSONObject jsonObject) throws Exception {
        if (jsonObject.has(METHOD_PARAMS + "0")){
            loadRewardedVideo(getActivity(),jsonObject.getString(METHOD_PARAMS + "0"));
        }else{
            loadRewardedVideo(getActivity());
        }
        return "";
    }

    private String removeBanner(JSONObject jsonObject) throws Exception {
        removeBanner(getActivity(), jsonObject.getString(METHOD_PARAMS + "0"));
        return "";
    }

    private String removeButton(JSONObject jsonObject) throws JSONException {
        removeButton(getActivity(), jsonObject.getString(METHOD_PARAMS + "0"),jsonObject.getString(METHOD_PARAMS + "1"));
        return "";
    }

    public String removeFloat(JSONObject jsonObject) throws Exception {
        removeFloat(getActivity(),
                jsonObject.getString(METHOD_PARAMS + "0"),
                jsonObject.getString(METHOD_PARAMS + "1"));
        return "";
    }

    public String removeNative(JSONObject jsonObject) throws Exception {
        removeNative(getActivity(),
                jsonObject.getString(METHOD_PARAMS + "0"),
                jsonObject.getString(METHOD_PARAMS + "1"));
        return "";
    }

    private String showBanner(JSONObject jsonObject) throws Exception {
        // The overload is picked by the highest argument present. {method_params0:"bottom",
        // method_params1:30} has no method_params4, so it becomes showBanner(activity, "bottom",
        // 30) with 30 as the beat. Adding method_params2 to method_params4 selects the form with
        // position, left, top, width and height. A message with only method_params0 shows the
        // banner at that position.
        if (jsonObject.has(METHOD_PARAMS + "4")){
            showBanner(getActivity(),
                    jsonObject.getString(METHOD_PARAMS + "0"),
                    jsonObject.getInt(METHOD_PARAMS + "1"),
                    jsonObject.getInt(METHOD_PARAMS + "2"),
                    jsonObject.getInt(METHOD_PARAMS + "3"),
                    jsonObject.getInt(METHOD_PARAMS + "4")
            );
        }else if(jsonObject.has(METHOD_PARAMS + "1")){
            showBanner(getActivity(),
                    jsonObject.getString(METHOD_PARAMS + "0"),
                    jsonObject.getInt(METHOD_PARAMS + "1"));
        }else{
            showBanner(getActivity(),jsonObject.getString(METHOD_PARAMS + "0"));
        }
        return "";
    }

    private String showButton(JSONObject jsonObject) throws JSONException {
        // Argument order: position, button id, then left, top, width and height.
        showButton(getActivity(),
                jsonObject.getString(METHOD_PARAMS + "0"),
                jsonObject.getString(METHOD_PARAMS + "1"),
                jsonObject.getInt(METHOD_PARAMS + "2"),
                jsonObject.getInt(METHOD_PARAMS + "3"),
                jsonObject.getInt(METHOD_PARAMS + "4"),
                jsonObject.getInt(METHOD_PARAMS + "5"));
        return "";
    }

    public String showFloat(JSONObject jsonObject) throws Exception {
        // Same layout as showButton, but the second argument is an ad id rather than a button id.
        showFloat(getActivity(),
                jsonObject.getString(METHOD_PARAMS + "0"),
                jsonObject.getString(METHOD_PARAMS + "1"),
                jsonObject.getInt(METHOD_PARAMS + "2"),
                jsonObject.getInt(METHOD_PARAMS + "3"),
                jsonObject.getInt(METHOD_PARAMS + "4"),
                jsonObject.getInt(METHOD_PARAMS + "5"));
        return "";
    }

    public String showH5Ad(JSONObject jsonObject) throws Exception {
        showH5Ad(getActivity(), jsonObject.getString(METHOD_PARAMS + "0"));
        return "";
    }

    private String showInterstitial(JSONObject jsonObject) throws Exception {
        showInterstitial(getActivity(),jsonObject.getString(METHOD_PARAMS + "0"));
        return "";
    }

    public String showNative(JSONObject jsonObject) throws Exception {
        showNative(getActivity(),
                jsonObject.getString(METHOD_PARAMS + "0"),
                jsonObject.getString(METHOD_PARAMS + "1"));
        return "";
    }

    private String showRewardedVideo(JSONObject jsonObject) throws Exception {
        showRewardedVideo(getActivity(),jsonObject.getString(METHOD_PARAMS + "0"));
        return "";
    }

    @Override
    public void initSuccessful() {
        // Runs the inherited hook first, then tells the channel with a message that holds only the
        // method name.
        super.initSuccessful();
        if (mHelper != null){
            JSONObject json = createEmptyMethod("initSuccessful");
            mHelper.callUnity(mModuleName,json);
        }
    }

    /**
     * Always answers false, whatever the params.
     */
    public boolean isConsume(JSONObject params) {
        return false;
    }

    @Override
    public String consume(JSONObject params) throws Exception {
        // getString throws when method_name is absent. A name that matches no case falls through
        // and returns "", the same result as a successful action, so the caller cannot tell the
        // two apart.
        switch (params.getString(METHOD_NAME)){
            case "isInitSuccessful":{
                return isInitSuccessful(params);
            }
            case "isInterstitialReady":{
                return isInterstitialReady(params);
            }
            case "isRewardedVideoReady":{
                return isRewardedVideoReady(params);
            }
            case "isNativeReady":{
                return isNativeReady(params);
            }
            case "loadInterstitial":{
                return loadInterstitial(params);
            }
            case "loadNative":{
                return loadNative(params);
            }
            case "loadRewardedVideo":{
                return loadRewardedVideo(params);
            }
            case "removeBanner":{
                return removeBanner(params);
            }
            case "removeButton":{
                return removeButton(params);
            }
            case "removeFloat":{
                return removeFloat(params);
            }
            case "removeNative":{
                return removeNative(params);
            }
            case "showBanner":{
                return showBanner(params);
            }
            case "showButton":{
                return showButton(params);
            }
            case "showFloat":{
                return showFloat(params);
            }
            case "showH5Ad":{
                return showH5Ad(params);
            }
            case "showInterstitial":{
                return showInterstitial(params);
            }
            case "showNative":{
                return showNative(params);
            }
            case "showRewardedVideo":{
                return showRewardedVideo(params);
            }
        }


        return "";
    }

    @Override
    public void clicked(AdInstance ad, String params) {
        // The inherited fan-out runs before the message is built, so Java listeners see the event
        // first.
        super.clicked(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("clicked");
            try {
                // Outgoing layout: ad type in method_params0, ad id in method_params1, extra
                // params in method_params2. If ad is null, reading adType throws inside the try;
                // the exception is logged and the message still goes out with only method_name.
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void closed(AdInstance ad, String params) {
        super.closed(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("closed");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void error(AdInstance ad, String params, int code, String message, boolean retry) {
        // Same ordering as clicked: the inherited listeners run, then the message is sent.
        super.error(ad, params, code, message, retry);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("error");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
                // Besides the usual three fields, error messages carry the code in method_params3
                // and the message text in method_params4; the retry flag is not included.
                json.put(METHOD_PARAMS + "3",code);
                json.put(METHOD_PARAMS + "4",message);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void opened(AdInstance ad, String params) {
        // Same message layout as clicked, under the name "opened".
        super.opened(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("opened");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void playended(AdInstance ad, String params) {
        // Same message layout as clicked, under the name "playended".
        super.playended(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("playended");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void ready(AdInstance ad, String params) {
        // Same message layout as clicked, under the name "ready".
        super.ready(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("ready");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void rewared(AdInstance ad, String params) {
        // Same message layout as clicked, under the name "rewared".
        super.rewared(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("rewared");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    @Override
    public void shown(AdInstance ad, String params) {
        // Same message layout as clicked, under the name "shown".
        super.shown(ad, params);

        if (mHelper != null){
            JSONObject json = createEmptyMethod("shown");
            try {
                json.put(METHOD_PARAMS + "0",ad.adType.getType());
                json.put(METHOD_PARAMS + "1",ad.adId);
                json.put(METHOD_PARAMS + "2",params);
            }catch (Exception e) {
                e.printStackTrace();
            }
            mHelper.callUnity(mModuleName,json);
        }
    }

    /**
     * Returns this so it can be chained after the constructor; until it is called, no ad event or
     * initSuccessful message reaches the channel.
     */
    public UnityAdsHelper setChannelHelper(UnityChannelHelper channelHelper) {
        this.mHelper = channelHelper;
        return this;
    }
}
