package app.ads;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.FragmentScoped;

import e.l.a.a.inject.FunFragmentEntryPoint;
import e.l.a.a.inject.GuessFragmentEntryPoint;
import e.l.a.a.inject.MineFragmentEntryPoint;

/**
 * ViewScopedSubcomponentModule makes ViewScopedSubcomponent a child of this fragment scope, apart
 * from ViewSubcomponent under activity.
 */
@Subcomponent(
    modules = {
        f.a.b.b.b.a_2.d_2.class,
        ViewScopedSubcomponentModule.class
    }
)
@FragmentScoped
public abstract class FragmentSubcomponent implements FunFragmentEntryPoint,
    GuessFragmentEntryPoint,
    MineFragmentEntryPoint,
    f.a.b.a.d_2,
    f.a.b.b.b.a_2.c,
    f.a.c.a_2 {
}
