// Stand-in for the bravonor ad SDK's ParamBuilder (partner code not in the tree): the parameters of each
// request to the bravonor server, as a URL-encoded query string with the host's app id and package.
package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.net.Uri;

import com.bravonor.game.adsdk.center.AdCenter;

public class ParamBuilder {
    public static String buildSwitchParams(Context context, String method, String posId, String adType, String slotId) {
        return build(context, "method", method, "posId", posId, "adType", adType, "slotId", slotId);
    }

    public static String buildAdParams(Context context, String adType, String posId) {
        return build(context, "adType", adType, "posId", posId);
    }

    public static String buildEventParams(Context context, String type, String posId, int adId, String uuid, String adSource,
                                          String impressionTrack, String adZoneId, String adType, String extra) {
        return build(context, "type", type, "posId", posId, "adId", String.valueOf(adId), "uuid", uuid, "adSource", adSource,
                "impressionTrack", impressionTrack, "adZoneId", adZoneId, "adType", adType, "extra", extra);
    }

    public static String buildExceptionParams(Context context, String type, String posId, String source, String msg,
                                              String codeZoneId, String code, String uuid, int retry) {
        return build(context, "type", type, "posId", posId, "source", source, "msg", msg, "codeZoneId", codeZoneId,
                "code", code, "uuid", uuid, "retry", String.valueOf(retry));
    }

    public static String buildUserParams(Context context, String type, String deviceId) {
        return build(context, "type", type, "deviceId", deviceId);
    }

    private static String build(Context context, String... pairs) {
        Uri.Builder query = new Uri.Builder()
                .appendQueryParameter("appId", AppInfoHelper.getString(context, AdCenter.APP_ID_KEY))
                .appendQueryParameter("pkg", context.getPackageName());
        for (int i = 0; i < pairs.length; i += 2) {
            query.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return query.build().getEncodedQuery();
    }
}
