// Stand-in for the bravonor ad SDK's DateUtils (partner code not in the tree).
package com.bravonor.game.adsdk.Utils;

import java.util.Calendar;

public class DateUtils {
    /** Whether two times in milliseconds (as text) fall on the same local day; false if one is not a time. */
    public static boolean isSameDay(String millis, String otherMillis) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(millis));
            Calendar other = Calendar.getInstance();
            other.setTimeInMillis(Long.parseLong(otherMillis));
            return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
