package app.ads;

import dagger.Component;

import javax.inject.Singleton;

import app.di.NetworkModule;

/**
 * Singleton root. Its modules attach the retained and service subcomponents as direct children.
 */
@Component(
    modules = {
        f.a.b.b.d.b.class,
        NetworkModule.class,
        ActivityRetainedSubcomponentModule.class,
        ServiceSubcomponentModule.class
    }
)
@Singleton
public abstract class AppComponent implements AppInjector,
    f.a.b.a.c,
    f.a.b.b.c.b.c,
    f.a.c.a_2 {
}
