// Stand-in for TopOn's (AnyThink SDK) CustomSplashAdapter: the base of a custom network's splash
// adapter, which draws its splash into the container TopOn hands it (mContainer).
package com.anythink.splashad.unitgroup.api;

import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    public ViewGroup mContainer;
    public CustomSplashEventListener mImpressionListener;
}
