/*
 * Supplies SplashActivity's injection. componentManager builds one ActivityComponentManager per
 * activity on first use, generatedComponent returns that manager's component, and inject casts it
 * to SplashActivityComponent. onCreate injects before calling super.
 */
package com.zenroro.movie.android.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;

import app.inject.SplashActivityComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt generates for @AndroidEntryPoint SplashActivity, written by hand as no annotation processor
 * runs: before onCreate it injects the activity's fields from the activity component.
 */
public abstract class Hilt_SplashActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, with the double check in componentManager, so a thread that reads it as non-null
   * outside the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Runs before super.onCreate, so SplashActivity's fields are set before
    // AppCompatActivity.onCreate and before anything that follows SplashActivity's own super call.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    ((SplashActivityComponent) generatedComponent()).injectSplashActivity(UnsafeCasts.<SplashActivity>unsafeCast(this));
  }
}
