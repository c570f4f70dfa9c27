/*
 * Holds one value and a list of callbacks. setValue stores the value, then calls every registered
 * callback with it. addCallback registers a callback once and immediately hands it the current
 * value, which may still be null.
 */
package app.util2;

import app.callback.ResultCallback;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObservableValue<T> {
    public ArrayList<ResultCallback<T>> callbacks = new ArrayList<>();
    @Nullable
    public T value;

    public final void addCallback(@NotNull ResultCallback<T> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A duplicate registration is ignored, so an already added callback does not receive the
        // current value a second time.
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
            callback.onCall(this.value);
        }
    }

    public final void notifyCallbacks() {
        for (ResultCallback<T> resultCallback : this.callbacks) {
            resultCallback.onCall(this.value);
        }
    }

    @Nullable
    public final T getValue() {
        return this.value;
    }

    public final void setValue(@Nullable T t) {
        this.value = t;
        notifyCallbacks();
    }
}
