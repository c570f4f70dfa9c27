package com.bxm.sdk.ad;

import android.content.Context;

/**
 * Stand-in for the BXM ad SDK's ad manager interface (com.bxm.sdk.ad.BxmAdManager).
 */
public interface BxmAdManager {

    BxmAdNative createAdNative(Context context);
}
