/*
 * Implements the component tree. Builder.build creates the root, and retainedComponentBuilder
 * yields a retained component. That component's activityComponentBuilder needs an Activity before
 * build, and each activity component's fragmentComponentBuilder needs a Fragment the same way. The
 * inner classes are non-static, so injection methods at every level call the root's getApiService.
 * All activities and fragments therefore receive the same ApiService, built lazily on first
 * injection. Each injection method passes its dependencies to a matching field-injector helper and
 * returns the instance.
 */
package app.ads;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.di.ApiServiceProvider;
import app.di.HandlerProvider;
import app.di.OkHttpClientProvider;
import app.di.RetrofitProvider;
import app.inject.MainActivityFieldInjector;
import app.inject.SplashActivityFieldInjector;
import app.inject.WithdrawalRecordActivityFieldInjector;
import com.zenroro.movie.android.http.ApiService;
import app.inject.FunFragmentInjector;
import app.inject.GuessFragmentInjector;
import app.inject.MineFragmentInjector;

import com.zenroro.movie.android.TheApplication;
import com.zenroro.movie.android.activity.MainActivity;
import com.zenroro.movie.android.activity.SplashActivity;
import com.zenroro.movie.android.activity.WithdrawalRecordActivity;
import com.zenroro.movie.android.fragment.FunFragment;
import com.zenroro.movie.android.fragment.GuessFragment;
import com.zenroro.movie.android.fragment.MineFragment;

import java.util.Collections;
import java.util.Set;

/**
 * Root component. Builds ApiService and the retrofit2.Retrofit instance once and reuses them. It hands out fresh
 * builders for the retained, activity and fragment subcomponents.
 */
public final class DaggerAppComponent extends AppComponent {
  /**
   * Each field starts as its own MemoizedSentinel instance, and the getters treat that type as "not yet
   * built". volatile is what makes the double-checked read see a fully built value.
   */
  public volatile Object retainedCache2 = new dagger.internal.MemoizedSentinel();

  /**
   * Holds the Retrofit once getMRetrofit has built it. Its sentinel is distinct from
   * retainedCache2's, so the two getters lock on different objects.
   */
  public volatile Object retainedCache = new dagger.internal.MemoizedSentinel();

  public DaggerAppComponent() {
  }

  /**
   * Static entry point; the returned Builder needs no arguments before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder(){
    return new ActivityRetainedComponentBuilder();
  }

  @Override
  public void injectApplication(TheApplication application) {
  }

  // lazily created once, double-checked on the sentinel
  public final ApiService getApiService(){
    Object local = retainedCache2;
    // Fast path: once the field holds the built value, reads skip the lock entirely.
    if(local instanceof dagger.internal.MemoizedSentinel){
      // Locks on the sentinel object itself. After the field is replaced, new callers never see
      // that sentinel, so contention exists only during first construction.
      synchronized(local){
        // Re-read under the lock. A thread that waited here finds the value another thread stored
        // and returns it instead of building a second ApiService.
        local = retainedCache2;
        if(local instanceof dagger.internal.MemoizedSentinel){
          // Calls getMRetrofit while holding this lock, so locks nest in the order ApiService then
          // retrofit2.Retrofit. Nothing here takes them in reverse.
          local = ApiServiceProvider.provideApiService(getMRetrofit());
          // Dagger throws IllegalStateException if a reentrant call during construction already
          // stored a different instance; otherwise the store proceeds.
          dagger.internal.DoubleCheck.reentrantCheck(retainedCache2, local);
          retainedCache2 = local;
        }
      }
    }
    return (ApiService)local;
  }

  // lazily created once, double-checked on the sentinel
  public final retrofit2.Retrofit getMRetrofit(){
    Object local = retainedCache;
    if(local instanceof dagger.internal.MemoizedSentinel){
      synchronized(local){
        local = retainedCache;
        if(local instanceof dagger.internal.MemoizedSentinel){
          // The OkHttpClient is created inside this one-time block and is not cached separately,
          // so the component keeps a single client, held by its Retrofit.
          local = RetrofitProvider.provideRetrofit(OkHttpClientProvider.provideOkHttpClient());
          dagger.internal.DoubleCheck.reentrantCheck(retainedCache, local);
          retainedCache = local;
        }
      }
    }
    return (retrofit2.Retrofit)local;
  }

  /**
   * Holds no state of its own. Being an inner class is what lets its descendants reach the root's
   * cached getters.
   */
  public final class ActivityRetainedComponentImpl extends ActivityRetainedSubcomponent {
    public ActivityRetainedComponentImpl() {

    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder(){
      return new ActivityComponentBuilder();
    }

    /**
     * activity must be called with a non-null Activity before build, or build fails.
     */
    public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder{
      public Activity activity;

      public ActivityComponentBuilder() {
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder activity(Activity activity2){
        setActivity(activity2);
        return this;
      }

      public ActivityComponentBuilder setActivity(Activity activity2){
        // A null activity throws NullPointerException here rather than surfacing later at build.
        dagger.internal.Preconditions.checkNotNull(activity2);
        activity=activity2;
        return this;
      }

      @Override
      public ActivitySubcomponent build(){
        // Throws IllegalStateException when setActivity was never called.
        dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(activity);
      }
    }

    public final class ActivityComponentImpl extends ActivitySubcomponent{

      public ActivityComponentImpl(Activity activity) {
      }

      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory(){
        // No ViewModel factories are bound at activity level; callers get an immutable empty set.
        return Collections.emptySet();
      }

      @Override
      public void injectMainActivity(MainActivity activity){
        injectMainActivityMembers(activity);
      }

      @Override
      public void injectSplashActivity(SplashActivity activity){
        injectSplashActivityMembers(activity);
      }

      @Override
      public void injectWithdrawalRecordActivity(WithdrawalRecordActivity activity){
        injectWithdrawalRecordActivityMembers(activity);
      }

      @Override
      public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder(){
        return new FragmentComponentBuilder();
      }

      /**
       * Gets the shared ApiService plus a handler from HandlerProvider.provideHandler, which is
       * called again on each injection with no caching here.
       */
      public final MainActivity injectMainActivityMembers(MainActivity instance){
        MainActivityFieldInjector.injectApiService(instance, getApiService());
        MainActivityFieldInjector.injectHandler(instance, HandlerProvider.provideHandler());
        return instance;
      }

      public final SplashActivity injectSplashActivityMembers(SplashActivity instance){
        SplashActivityFieldInjector.injectApiService(instance, getApiService());
        return instance;
      }

      public final WithdrawalRecordActivity injectWithdrawalRecordActivityMembers(WithdrawalRecordActivity instance){
        WithdrawalRecordActivityFieldInjector.injectApiService(instance, getApiService());
        return instance;
      }

      /**
       * Created per build call; its injectors resolve getApiService on the root, so fragments
       * share the activities' ApiService instance.
       */
      public final class FragmentComponentImpl extends FragmentSubcomponent{

        public FragmentComponentImpl(Fragment fragment) {
        }

        @Override
        public void inject(MineFragment fragment){
          injectMineFragment(fragment);
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory(){
          // Immutable empty set, as at activity level.
          return Collections.emptySet();
        }

        @Override
        public void inject(FunFragment fragment){
          injectFunFragment(fragment);
        }

        @Override
        public void inject(GuessFragment fragment){
          injectGuessFragment(fragment);
        }

        public final FunFragment injectFunFragment(FunFragment instance){
          FunFragmentInjector.injectApiService(instance, getApiService());
          return instance;
        }

        public final GuessFragment injectGuessFragment(GuessFragment instance){
          GuessFragmentInjector.injectApiService(instance, getApiService());
          return instance;
        }

        public final MineFragment injectMineFragment(MineFragment instance){
          MineFragmentInjector.injectApiService(instance, getApiService());
          return instance;
        }
      }

      public final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder{
        public Fragment fragment;

        public FragmentComponentBuilder() {
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragment(Fragment fragment2){
          setFragment(fragment2);
          return this;
        }

        @Override
        public FragmentSubcomponent build(){
          // Throws IllegalStateException when setFragment was never called; a null fragment is
          // already rejected in setFragment with NullPointerException.
          dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentComponentImpl(fragment);
        }

        public FragmentComponentBuilder setFragment(Fragment fragment2){
          dagger.internal.Preconditions.checkNotNull(fragment2);
          fragment=fragment2;
          return this;
        }
      }
    }
  }

  public final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public ActivityRetainedComponentBuilder() {
    }

    @Override
    public ActivityRetainedSubcomponent build(){
      return new ActivityRetainedComponentImpl();
    }
  }

  /**
   * Takes no required inputs, so build always succeeds and returns a fresh root with empty caches.
   */
  public static final class Builder {
    public Builder() {
    }

    @Deprecated
    public Builder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule){
      dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build(){
      return new DaggerAppComponent();
    }
  }
}
