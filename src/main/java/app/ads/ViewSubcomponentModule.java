/*
 * Makes ViewSubcomponent a child of the installing component, ActivitySubcomponent.
 */
package app.ads;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
    subcomponents = ViewSubcomponent.class
)
@DisableInstallInCheck
public interface ViewSubcomponentModule {
}
