// Stand-in for the bravonor ad SDK's AdResponse (partner code not in the tree): one of the SDK's own image
// ads ("1" in downApp = an app to download; "0" in adJump = show the skip view).
package com.bravonor.game.adsdk.bean;

public class AdResponse {
    private int adId;
    private String uuid;
    private String downApp;
    private String clickUrl;
    private String appName;
    private String targetPack;
    private String title;
    private String picUrl;
    private String adJump;

    public int getAdId() {
        return adId;
    }

    public String getUuid() {
        return uuid;
    }

    public String isDownApp() {
        return downApp;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAdJump() {
        return adJump;
    }
}
