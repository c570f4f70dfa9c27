package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

/**
 * Installs ActivitySubcomponentModule, so activity subcomponents sit beneath this retained scope.
 */
@Subcomponent(
    modules = ActivitySubcomponentModule.class
)
@ActivityRetainedScoped
public abstract class ActivityRetainedSubcomponent implements f.a.b.a.b, f.a.b.b.c.a_2.a_3, f.a.c.a_2 {
}
