package common.callback;

/**
 * Tells whether an event was sent.
 */
public interface EventCallback {
    void onSuccess();

    void onFailure(String error);
}
