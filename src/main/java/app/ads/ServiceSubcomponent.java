/*
 * Empty service-scoped subcomponent with no modules and no injection methods.
 */
package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ServiceScoped;

@Subcomponent
@ServiceScoped
public abstract class ServiceSubcomponent implements dagger.hilt.internal.GeneratedComponent {
}
