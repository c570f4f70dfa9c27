/*
 * Makes ActivityRetainedSubcomponent a child of the installing component, AppComponent.
 */
package app.ads;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
    subcomponents = ActivityRetainedSubcomponent.class
)
@DisableInstallInCheck
public interface ActivityRetainedSubcomponentModule {
}
