package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityScoped;

import app.di.MainHandlerModule;
import app.inject.MainActivityComponent;
import app.inject.SplashActivityComponent;
import app.inject.WithdrawalRecordActivityComponent;

/**
 * Listing FragmentSubcomponentModule and ViewSubcomponentModule in modules makes fragment and view
 * subcomponents children of this activity-scoped one.
 */
@Subcomponent(
    modules = {
        MainHandlerModule.class,
        f.a.b.b.b.a_2.b.class,
        f.a.b.b.d.c.class,
        FragmentSubcomponentModule.class,
        ViewSubcomponentModule.class
    }
)
@ActivityScoped
public abstract class ActivitySubcomponent implements
    MainActivityComponent,
    SplashActivityComponent,
    WithdrawalRecordActivityComponent,
    f.a.b.a.a_2,
    f.a.b.b.b.a_2.a_3,
    f.a.b.b.c.e_2.a_2,
    f.a.c.a_2 {
}
