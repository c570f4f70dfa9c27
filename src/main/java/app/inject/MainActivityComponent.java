/*
 * Declares a Hilt entry point, installed in the activity component, whose single method injects
 * the fields of a MainActivity instance.
 */
package app.inject;

import com.zenroro.movie.android.activity.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = MainActivity.class
)
@InstallIn({ActivityComponent.class})
public interface MainActivityComponent {
  void injectMainActivity(MainActivity mainActivity);
}
