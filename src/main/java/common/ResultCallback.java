/*
 * Generic single-method callback that delivers one result value.
 */
package common;

public interface ResultCallback<T> {
    void call(T obj);
}
