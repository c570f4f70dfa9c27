package ad.sdk.core.impl.event.callback;

/**
 * Hears the events of an ad's APK download: 2 started, 8 progress (current of total bytes),
 * 7 finished; 3 installed, 4 app opened, 5 deep link opened, 6 browser opened.
 */
public interface EventListener {

    void onEvent(int code, int current, int total, Object... args);
}
