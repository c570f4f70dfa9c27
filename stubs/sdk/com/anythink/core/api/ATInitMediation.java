// Stand-in for TopOn's (AnyThink SDK) ATInitMediation: the base of a custom network's init manager.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATInitMediation {
    public abstract void initSDK(Context context, Map<String, Object> serviceExtras);

    public abstract String getNetworkName();
}
