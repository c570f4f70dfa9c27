/*
 * Makes FragmentSubcomponent a child of the installing component, ActivitySubcomponent.
 */
package app.ads;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
    subcomponents = FragmentSubcomponent.class
)
@DisableInstallInCheck
public interface FragmentSubcomponentModule {
}
