/*
 * Declares the singleton root component. It binds the application context and network modules,
 * installs the activity-retained and service subcomponents, and carries AppInjector's application
 * injection; DaggerAppComponent is the implementation.
 */
package app.ads;

import dagger.Component;

import javax.inject.Singleton;

import app.di.NetworkModule;

@Component(
    modules = {
        dagger.hilt.android.internal.modules.ApplicationContextModule.class,
        NetworkModule.class,
        ActivityRetainedSubcomponentModule.class,
        ServiceSubcomponentModule.class
    }
)
@Singleton
public abstract class AppComponent implements AppInjector,
    dagger.hilt.android.components.ApplicationComponent,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
