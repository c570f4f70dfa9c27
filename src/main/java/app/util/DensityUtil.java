package app.util;

import android.content.Context;

/**
 * dp to pixel conversion for ad sizes.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * A width in dp as pixels, no wider than the screen.
     */
    public static int dpToPxWidth(Context context, int dp) {
        return Math.min(dpToPx(context, dp), context.getResources().getDisplayMetrics().widthPixels);
    }
}
