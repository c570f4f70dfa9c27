// Stand-in for TopOn's (AnyThink SDK) CustomBannerAdapter: the base of a custom network's banner
// adapter, which loads into the ATBannerView TopOn hands it and gives TopOn its banner view.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public ATBannerView mATBannerView;
    public CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();
}
