/*
 * Maps numeric download and app events onto tracking reports for one ad. Each known code pairs one
 * track URL from the ad data with a fixed numeric code passed to reportEvent, and unknown codes
 * are ignored. Progress events (code 8) report the 25%, 50% and 75% milestones.
 */
package ad.bridge;

import android.content.Context;

import ad.feed.base.model.AdInfo;
import ad.feed.base.report.EventReporter;
import ad.sdk.core.impl.event.callback.EventListener;

/**
 *
 * EventDispatcher
 * 广告事件上报分发
 *
 */
public class EventDispatcher implements EventListener {

    public Context context;
    public AdInfo adData;

    public EventDispatcher(Context context, AdInfo adInfo) {
        this.context = context;
        this.adData = adInfo;
    }

    @Override
    public void onEvent(int code, int current, int total, Object... args) {
        // With no context or ad data, every event is dropped.
        if (context == null || adData == null) {
            return;
        }

        switch (code) {
            case 2:
                EventReporter.getInstance().reportEvent(context, adData.getStartDownloadTrackUrl(), 15101);
                break;
            case 7:
                EventReporter.getInstance().reportEvent(context, adData.getFinishDownloadTrackUrl(), 15106);
                break;
            case 8:
                // 按进度区间上报，上报后清空对应地址
                double percent = 1.0f * current / total;
                // The 75% branch is checked first, so a jump straight to 0.9 reports only the 75%
                // URL, not the lower brackets.
                if (percent >= 0.75) {
                    EventReporter.getInstance().reportEvent(context, adData.getDownload75TrackUrl(), 15102);
                    adData.setDownload75TrackUrl(null);
                } else if (percent >= 0.25 && percent < 0.5) {
                    EventReporter.getInstance().reportEvent(context, adData.getDownload25TrackUrl(), 15103);
                    adData.setDownload25TrackUrl(null);
                } else if (percent >= 0.5 && percent < 0.75) {
                    EventReporter.getInstance().reportEvent(context, adData.getDownload50TrackUrl(), 15104);
                    adData.setDownload50TrackUrl(null);
                }
                break;
            case 3:
                EventReporter.getInstance().reportEvent(context, adData.getInstallTrackUrl(), 15109);
                break;
            case 4:
                EventReporter.getInstance().reportEvent(context, adData.getOpenAppTrackUrl(), 15110);
                break;
            case 5:
                EventReporter.getInstance().reportEvent(context, adData.getDeeplinkTrackUrl(), 15108);
                break;
            case 6:
                EventReporter.getInstance().reportEvent(context, adData.getStartBrowserTrackUrl(), 15105);
                break;
            default:
                break;
        }
    }


}
