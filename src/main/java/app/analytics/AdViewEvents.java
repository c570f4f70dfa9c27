/*
 * Holds the fixed list of event names that StatsManager.isAdViewEvent checks for membership.
 */
package app.analytics;

import java.util.Arrays;
import java.util.List;

// 广告展示类事件名
public class AdViewEvents {

    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> adViewEventNames = Arrays.asList(
            "arrow_ad_view_splash",
            "arrow_ad_view_rv",
            "arrow_ad_view_int",
            "arrow_ad_view_banner",
            "arrow_ad_view_native",
            "arrow_ad_view_float",
            "arrow_ad_view_button",
            "arrow_ad_view_unknown_type",
            "arrow_next_day_open"
    );
}
