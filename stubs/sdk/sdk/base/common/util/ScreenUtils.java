package sdk.base.common.util;

import android.content.res.Resources;

/**
 * Stand-in for the game center SDK's screen helper: the screen's width in pixels, which the search
 * screen gives its bottom dialog.
 */
public class ScreenUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
