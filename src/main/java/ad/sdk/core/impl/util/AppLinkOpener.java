package ad.sdk.core.impl.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bxm.sdk.ad.activity.BxmWebActivity;

/**
 * Opens an ad's deep link; when no installed app takes it, opens the fallback URL in
 * BxmWebActivity instead (when there is one).
 */
public class AppLinkOpener {

    public static void open(Context context, String deepLink, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
        } catch (ActivityNotFoundException e) {
            if (TextUtils.isEmpty(fallbackUrl)) {
                return;
            }
            Intent intent = new Intent(context, BxmWebActivity.class);
            intent.putExtra("url", fallbackUrl);
            context.startActivity(intent);
        }
    }
}
