package ad.bridge;

/**
 *
 * CloseCallback
 * Activity 关闭回调
 *
 */
public interface CloseCallback {

    /**
     * Invoked by ActivityCloseHolder.dispatchClose, at most once per registration.
     */
    void onClose();

}
