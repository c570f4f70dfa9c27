/*
 * Declares a Hilt entry point, installed in the activity component, whose single method injects
 * the fields of a SplashActivity instance.
 */
package app.inject;

import com.zenroro.movie.android.activity.SplashActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = SplashActivity.class
)
@InstallIn({ActivityComponent.class})
public interface SplashActivityComponent {
  void injectSplashActivity(SplashActivity splashActivity);
}
