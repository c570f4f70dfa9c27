/*
 * Holds one close callback in a shared static instance; dispatchClose runs it and then clears the
 * slot, so each callback fires at most once and a newer one replaces an unfired one.
 */
package ad.bridge;

/**
 *
 * ActivityCloseHolder
 * Activity 关闭回调分发
 *
 */
public class ActivityCloseHolder {

    public CloseCallback closeCallback;
    public static ActivityCloseHolder instance = new ActivityCloseHolder();

    public static ActivityCloseHolder getInstance() {
        return instance;
    }

    public void setCloseCallback(CloseCallback callback) {
        closeCallback = callback;
    }

    public void dispatchClose() {
        if (closeCallback != null) {
            closeCallback.onClose();
            closeCallback = null;
        }
    }
}
