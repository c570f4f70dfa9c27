/*
 * Holds one ad as parsed from the ad server's JSON; Gson fills the public fields by name, so a
 * field's name is its JSON key and renaming one stops it being read. Absent keys leave lists and
 * strings null, numbers 0 and flags false. The getters hand back the field objects themselves, and
 * only the three download-progress track lists have setters.
 */
package ad.feed.base.model;

import android.text.TextUtils;

import java.util.List;

/**
 * One BXM ad as the ad server answers it for an ad token. Interaction types: 2 downloads the APK
 * at the landing URL, 9 opens the deep link (the landing page when no app takes it), 6 opens the
 * landing page. The tracking fields are lists of URLs to hit on each event; null means none.
 */
public class AdInfo {
    public String title;
    public String description;
    public String icon;
    public String buttonText;
    public List<String> imageList;
    public int imageMode;
    public int interactionType;
    /**
     * Picks the express view in AdNativeLoader.createExpressAd; a missing value is 0 and takes its
     * default branch.
     */
    public int templateType;
    public boolean video;
    public String videoUrl;
    public String videoCoverUrl;
    public String deepLink;
    public String landingUrl;
    /**
     * Each tracking list may be null or hold null or empty entries; EventReporter skips both, so
     * either means no hit.
     */
    public List<String> showUrl;
    public List<String> clickUrl;
    public List<String> startDownloadTrackUrl;
    public List<String> finishDownloadTrackUrl;
    public List<String> download25TrackUrl;
    public List<String> download50TrackUrl;
    public List<String> download75TrackUrl;
    public List<String> installTrackUrl;
    public List<String> openAppTrackUrl;
    public List<String> deeplinkTrackUrl;
    public List<String> startBrowserTrackUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * The image at index, or null past the end of the list.
     */
    public String getImageUrlAt(int index) {
        // The index must not be negative; a null list also yields null.
        return imageList != null && index < imageList.size() ? imageList.get(index) : null;
    }

    /**
     * Index 0, so null when the list is null or empty.
     */
    public String getImageUrl() {
        return getImageUrlAt(0);
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public boolean isVideo() {
        return video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isDeepLinkValid() {
        // True for any non-empty string; the link's form is not checked.
        return !TextUtils.isEmpty(deepLink);
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public boolean isLandingUrlValid() {
        // Same non-empty test; the URL's scheme and form are not checked.
        return !TextUtils.isEmpty(landingUrl);
    }

    public List<String> getShowUrl() {
        return showUrl;
    }

    public List<String> getClickUrl() {
        return clickUrl;
    }

    public List<String> getStartDownloadTrackUrl() {
        return startDownloadTrackUrl;
    }

    public List<String> getFinishDownloadTrackUrl() {
        return finishDownloadTrackUrl;
    }

    public List<String> getDownload25TrackUrl() {
        return download25TrackUrl;
    }

    public void setDownload25TrackUrl(List<String> urls) {
        download25TrackUrl = urls;
    }

    public List<String> getDownload50TrackUrl() {
        return download50TrackUrl;
    }

    public void setDownload50TrackUrl(List<String> urls) {
        download50TrackUrl = urls;
    }

    public List<String> getDownload75TrackUrl() {
        return download75TrackUrl;
    }

    public void setDownload75TrackUrl(List<String> urls) {
        download75TrackUrl = urls;
    }

    public List<String> getInstallTrackUrl() {
        return installTrackUrl;
    }

    public List<String> getOpenAppTrackUrl() {
        return openAppTrackUrl;
    }

    public List<String> getDeeplinkTrackUrl() {
        return deeplinkTrackUrl;
    }

    public List<String> getStartBrowserTrackUrl() {
        return startBrowserTrackUrl;
    }
}
