/*
 * Entry point through which the application object asks the application-level component for member
 * injection; AppComponent implements it.
 */
package app.ads;

import com.zenroro.movie.android.TheApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TheApplication.class
)
@GeneratedEntryPoint
@InstallIn(dagger.hilt.android.components.ApplicationComponent.class)
public interface AppInjector {

  void injectApplication(TheApplication theApplication);
}
