/*
 * Dagger module, installed in the Hilt activity component, that supplies a Handler bound to the
 * main looper.
 */
package app.di;

import android.os.Handler;
import android.os.Looper;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public final class MainHandlerModule {

    public static final MainHandlerModule INSTANCE = new MainHandlerModule();


    @Provides
    @NotNull
    public final Handler provideHandler() {
        // Anything posted through this handler runs on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

}
