/*
 * Makes ServiceSubcomponent a child of the installing component, AppComponent.
 */
package app.ads;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
    subcomponents = ServiceSubcomponent.class
)
@DisableInstallInCheck
public interface ServiceSubcomponentModule {
}
