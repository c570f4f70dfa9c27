/*
 * Activity-scoped subcomponent that injects the main, splash and withdrawal-record activities
 * through the three activity component interfaces it implements. Its modules add a handler
 * binding, Hilt's default ViewModel factories, and child fragment and view subcomponents, so each
 * activity graph can build fragment components. ActivityComponentImpl in DaggerAppComponent is its
 * concrete form.
 */
package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityScoped;

import app.di.MainHandlerModule;
import app.inject.MainActivityComponent;
import app.inject.SplashActivityComponent;
import app.inject.WithdrawalRecordActivityComponent;

@Subcomponent(
    modules = {
        MainHandlerModule.class,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityModule.class,
        dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
        FragmentSubcomponentModule.class,
        ViewSubcomponentModule.class
    }
)
@ActivityScoped
public abstract class ActivitySubcomponent implements
    MainActivityComponent,
    SplashActivityComponent,
    WithdrawalRecordActivityComponent,
    dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
