/*
 * Single-method callback that hands one result of type T back to its caller.
 */
package app.callback;

public interface ResultCallback<T> {
    void onCall(T data);
}
