/*
 * Static factory that returns the main-thread Handler from MainHandlerModule and throws if the
 * module yields null.
 */
package app.di;

import android.os.Handler;

public final class HandlerProvider {
    public static Handler provideHandler() {
        Handler handler = MainHandlerModule.INSTANCE.provideHandler();
        dagger.internal.Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return (Handler) handler;
    }
}
