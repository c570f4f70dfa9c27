// Stand-in for the Tuia Fox ad SDK's FoxInfoAd: a loaded info (native) ad and its view.
package com.lechuan.midunovel.view.holder;

import android.view.View;

public class FoxInfoAd {
    private final View view;

    FoxInfoAd(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
