// Stand-in for the bravonor ad SDK's ModelAdResponse (partner code not in the tree): a loaded draw/native ad;
// recordImpression reports it shown.
package com.bravonor.game.adsdk.bean;

import android.view.View;

public class ModelAdResponse {
    private final View view;
    private final Runnable impression;

    public ModelAdResponse(View view, Runnable impression) {
        this.view = view;
        this.impression = impression;
    }

    public View getView() {
        return view;
    }

    public void recordImpression(View container) {
        impression.run();
    }
}
