package sdk.arrow.ad.adapter.bc;

import android.view.View;

import com.zalnezo.ad.adapter.bc.BCAdActivity;

/**
 * The landing page's close button ends the ad (onDestroy reports complete, reward and close).
 */
public class BCCloseClickListener implements View.OnClickListener {
    public final BCAdActivity activity;

    public BCCloseClickListener(BCAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
