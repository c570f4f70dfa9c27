package sdk.ad.feed.report;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;

import ad.feed.base.report.EventReporter;
import app.ad2.AdNativeLoader;

/**
 * Reports the stages of a network slot's ad to the BXM ad server: stage 3 request, 4 result,
 * 5 show, 6 click, with the network (3 = BXM), the slot id and a code (1012 request sent,
 * 1013 error, 1014 loaded, 1015 exception, 1016 no ad, 1017 shown, 1018 clicked).
 */
public class AdReporter {

    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, int stage, int network, String slotId, int code) {
        AdLog.log("[report] stage " + stage + " network " + network + " slot " + slotId + " code " + code);
        String server = AdNativeLoader.serverUrl(context);
        if (server == null) {
            return;
        }
        String url = server + "/report?stage=" + stage + "&network=" + network + "&slot=" + Uri.encode(slotId) + "&code=" + code;
        EventReporter.getInstance().reportEvent(context, Collections.singletonList(url), code);
    }
}
