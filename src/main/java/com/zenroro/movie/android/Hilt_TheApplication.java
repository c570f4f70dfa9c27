package com.zenroro.movie.android;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.ads.AppInjector;
import app.ads.DaggerAppComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt generates for @HiltAndroidApp TheApplication, written by hand as no annotation
 * processor runs: it builds the app's component (DaggerAppComponent) once and injects the
 * application before its onCreate.
 */
public abstract class Hilt_TheApplication extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .appModule(new ApplicationContextModule(Hilt_TheApplication.this))
          .build();
    }
  });

  protected final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((AppInjector) generatedComponent()).injectApplication(UnsafeCasts.<TheApplication>unsafeCast(this));
    super.onCreate();
  }
}
