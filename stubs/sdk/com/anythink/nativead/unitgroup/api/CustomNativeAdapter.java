// Stand-in for TopOn's (AnyThink SDK) CustomNativeAdapter: the base of a custom network's native
// adapter, which hands its loaded CustomNativeAds to the load listener.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
