/*
 * Hilt entry point, installed in the fragment component, through which generated code injects a
 * MineFragment; the annotations tie it to that fragment class.
 */
package app.inject;

import com.zenroro.movie.android.fragment.MineFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = MineFragment.class)
public interface MineFragmentEntryPoint {
    void inject(MineFragment injectedInstance);
}
