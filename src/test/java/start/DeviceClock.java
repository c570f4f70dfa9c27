package start;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stands in for the device's clock where Robolectric's differs: on a device SystemClock.sleep
 * blocks the calling thread, while Robolectric's returns at once and moves its clock on, so the
 * app's once-a-second ticker (TimeOnLine) would tick without pause and flood the main thread.
 * Every test and the start command use it (robolectric.properties).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
