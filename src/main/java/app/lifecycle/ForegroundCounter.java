/*
 * Counts resumed activities: each resume adds one and each pause subtracts one, so a value above
 * zero means some activity is in the foreground. StatsManager's foreground loop reads it from a
 * pool thread while lifecycle callbacks change it on the main thread, and the atomic counter
 * supports that.
 */
package app.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

// 计算前台Activity 数量
public class ForegroundCounter extends LifecycleCallbacks {
    public volatile AtomicInteger resumedCount = new AtomicInteger(0);

    public int getResumedCount() {
        try {
            return resumedCount.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        resumedCount.decrementAndGet();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedCount.incrementAndGet();
    }
}
