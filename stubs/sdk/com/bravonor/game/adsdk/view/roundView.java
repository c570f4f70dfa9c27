// Stand-in for the bravonor ad SDK's roundView (partner code not in the tree): the splash's round skip
// button. It is the tree's circleBar (a round "skip" countdown); AdTrackHelper.trackExposure runs its ring.
package com.bravonor.game.adsdk.view;

import android.app.Activity;
import android.content.Context;

public class roundView extends circleBar {
    public roundView(Context context) {
        super(context);
    }

    /** Readies the ring for a new splash: full, counting back. */
    public void init(Activity activity) {
        setProgressType(ProgressType.COUNT_BACK);
    }
}
