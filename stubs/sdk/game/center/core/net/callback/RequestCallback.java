package game.center.core.net.callback;

/**
 * Stand-in for the game center SDK's request callback. HttpHelper calls it on the main thread with
 * code 1: onSuccess with the response body, onFailure with the reason the request failed.
 */
public interface RequestCallback {
    void onSuccess(int code, Object data);

    void onFailure(int code, String msg);
}
