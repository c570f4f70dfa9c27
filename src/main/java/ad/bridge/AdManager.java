/*
 * Serves as the SDK's manager entry point by returning a new AdNativeLoader bound to the given
 * context on every call.
 */
package ad.bridge;

import android.content.Context;

import com.bxm.sdk.ad.BxmAdManager;
import com.bxm.sdk.ad.BxmAdNative;

import app.ad2.AdNativeLoader;

/**
 *
 * AdManager
 * BxmAdManager 实现，创建 BxmAdNative 实例
 *
 */
public class AdManager implements BxmAdManager {

    @Override
    public BxmAdNative createAdNative(Context context) {
        return new AdNativeLoader(context);
    }
}
