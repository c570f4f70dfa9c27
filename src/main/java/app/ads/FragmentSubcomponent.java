/*
 * Fragment-scoped subcomponent implementing the entry points that inject the fun, guess and mine
 * fragments. It adds Hilt's fragment ViewModel factories and a view-scoped child subcomponent.
 * FragmentComponentImpl, created on each build, is its implementation.
 */
package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.FragmentScoped;

import app.inject.FunFragmentEntryPoint;
import app.inject.GuessFragmentEntryPoint;
import app.inject.MineFragmentEntryPoint;

@Subcomponent(
    modules = {
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentModule.class,
        ViewScopedSubcomponentModule.class
    }
)
@FragmentScoped
public abstract class FragmentSubcomponent implements FunFragmentEntryPoint,
    GuessFragmentEntryPoint,
    MineFragmentEntryPoint,
    dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
