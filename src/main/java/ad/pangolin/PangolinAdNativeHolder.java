/*
 * Keeps one process-wide TTAdNative, built lazily from the application context. The native express
 * and reward video ads share it, so they never hold an activity context.
 */
package ad.pangolin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class PangolinAdNativeHolder {
    public static TTAdNative adNative;

    // Lazily creates one shared TTAdNative bound to the application context
    public static TTAdNative getAdNative(Context context) {
        if (adNative == null) {
            synchronized (PangolinAdNativeHolder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (adNative == null) {
                    adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
                }
            }
        }
        return adNative;
    }
}
