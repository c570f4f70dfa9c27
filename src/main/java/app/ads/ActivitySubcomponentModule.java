/*
 * Makes ActivitySubcomponent a child of the installing component, ActivityRetainedSubcomponent.
 */
package app.ads;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
    subcomponents = ActivitySubcomponent.class
)
@DisableInstallInCheck
public interface ActivitySubcomponentModule {
}
