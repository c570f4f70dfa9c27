/*
 * Supplies MineFragment's injection. componentManager builds one FragmentComponentManager per
 * fragment on first use, and inject casts its component to MineFragmentEntryPoint. onAttach
 * injects only after super.onAttach, so the fragment is attached when the component is first
 * built.
 */
package com.zenroro.movie.android.fragment;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zenroro.movie.android.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.inject.MineFragmentEntryPoint;

/**
 * The base Hilt generates for @AndroidEntryPoint MineFragment, written by hand as no annotation processor
 * runs: on the first attach it injects the fragment's fields from the fragment component.
 */
public abstract class Hilt_MineFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Volatile, with the double check in componentManager, so a thread that reads it as non-null
   * outside the lock sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected;

  @CallSuper
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Keeps a fragment that is attached again from being injected twice; the flag is set before
    // inject, so an injection that throws is not retried.
    if (!injected) {
      injected = true;
      inject();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    ((MineFragmentEntryPoint) generatedComponent()).inject(UnsafeCasts.<MineFragment>unsafeCast(this));
  }
}
