/*
 * Keeps a process-wide boolean per placement name, reached through shared(). reset and markSet
 * write false and true, and isSet treats absent names as false.
 */
package ads.mix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShowFlags {

    // 每个adplacement一个标志，未设置时为false
    public Map<String, Boolean> flags;

    public ShowFlags() {
        flags = new ConcurrentHashMap<>();
    }

    public static ShowFlags shared() {
        return Holder.get();
    }

    public static class Holder {
        /**
         * Created when the Holder class is first initialized, which is the first call to shared()
         * unless Holder is used directly.
         */
        public static ShowFlags INSTANCE = new ShowFlags();

        public static ShowFlags get() {
            return INSTANCE;
        }
    }

    public void reset(String adPlacement) {
        put(adPlacement, false);
    }

    public boolean isSet(String adPlacement) {
        Boolean isShowing = flags.get(adPlacement);
        return isShowing == null ? false : isShowing;
    }

    public void markSet(String adPlacement) {
        put(adPlacement, true);
    }

    public void put(String adPlacement, boolean flag) {
        // ConcurrentHashMap rejects null keys, so a null placement throws NullPointerException
        // here and in isSet.
        flags.put(adPlacement, flag);

    }
}
