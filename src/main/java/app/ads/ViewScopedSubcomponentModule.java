/*
 * Makes ViewScopedSubcomponent a child of the installing component, FragmentSubcomponent.
 */
package app.ads;

import dagger.hilt.migration.DisableInstallInCheck;

@dagger.Module(
    subcomponents = ViewScopedSubcomponent.class
)
@DisableInstallInCheck
public interface ViewScopedSubcomponentModule {
}
