/*
 * Retained-scope subcomponent between the root component and activities; installing
 * ActivitySubcomponentModule lets it hand out activity subcomponent builders, implemented in
 * DaggerAppComponent.
 */
package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;

@Subcomponent(
    modules = ActivitySubcomponentModule.class
)
@ActivityRetainedScoped
public abstract class ActivityRetainedSubcomponent implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
