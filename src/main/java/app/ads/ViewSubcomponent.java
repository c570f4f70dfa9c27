/*
 * Empty view-scoped subcomponent without modules or injection methods, a child of
 * ActivitySubcomponent.
 */
package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.ViewScoped;

@Subcomponent
@ViewScoped
public abstract class ViewSubcomponent implements dagger.hilt.internal.GeneratedComponent {
}
