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
import e.l.a.a.http.ApiService;
import e.l.a.a.inject.FunFragmentInjector;
import e.l.a.a.inject.GuessFragmentInjector;
import e.l.a.a.inject.MineFragmentInjector;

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
 * Root component. Builds ApiService and the k.m instance once and reuses them. It hands out fresh
 * builders for the retained, activity and fragment subcomponents.
 */
public final class DaggerAppComponent extends AppComponent {
  /**
   * Each field starts as its own f.b.b instance, and the getters treat that type as "not yet
   * built". volatile is what makes the double-checked read see a fully built value.
   */
  public volatile Object retainedCache2 = new f.b.b();

  public volatile Object retainedCache = new f.b.b();

  public DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public f.a.b.b.a.b b(){
    return new ActivityRetainedComponentBuilder();
  }

  @Override
  public void injectApplication(TheApplication application) {
  }

  // lazily created once, double-checked on the sentinel
  public final ApiService getApiService(){
    // The volatile field is read once into a local, so the built fast path costs a single volatile
    // read.
    Object local = retainedCache2;
    if(local instanceof f.b.b){
      // Locks on the sentinel held by this field, so the two getters never share a lock. The field
      // is read again inside because another thread may have filled it meanwhile.
      synchronized(local){
        local = retainedCache2;
        if(local instanceof f.b.b){
          // Calls getMRetrofit while holding this lock, so locks nest in the order ApiService then
          // k.m. Nothing here takes them in reverse.
          local = ApiServiceProvider.provideApiService(getMRetrofit());
          f.b.a_2.a(retainedCache2, local);
          retainedCache2 = local;
        }
      }
    }
    return (ApiService)local;
  }

  // lazily created once, double-checked on the sentinel
  public final k.m getMRetrofit(){
    // Reached from getApiService under its lock, and also callable directly.
    Object local = retainedCache;
    if(local instanceof f.b.b){
      synchronized(local){
        local = retainedCache;
        if(local instanceof f.b.b){
          local = RetrofitProvider.provideRetrofit(OkHttpClientProvider.provideOkHttpClient());
          f.b.a_2.a(retainedCache, local);
          retainedCache = local;
        }
      }
    }
    return (k.m)local;
  }

  public final class ActivityRetainedComponentImpl extends ActivityRetainedSubcomponent {
    public ActivityRetainedComponentImpl() {

    }

    @Override
    public f.a.b.b.a.a_2 a(){
      return new ActivityComponentBuilder();
    }

    public final class ActivityComponentBuilder implements f.a.b.b.a.a_2{
      public Activity activity;

      public ActivityComponentBuilder() {
      }

      @Override
      public f.a.b.b.a.a_2 a(Activity activity2){
        setActivity(activity2);
        return this;
      }

      public ActivityComponentBuilder setActivity(Activity activity2){
        f.b.c.b(activity2);
        activity=activity2;
        return this;
      }

      @Override
      public ActivitySubcomponent build(){
        f.b.c.a(activity, Activity.class);
        return new ActivityComponentImpl(activity);
      }
    }

    public final class ActivityComponentImpl extends ActivitySubcomponent{

      /**
       * The activity argument is not kept. Nothing below reads it.
       */
      public ActivityComponentImpl(Activity activity) {
      }

      /**
       * No ViewModel factories are contributed at activity level.
       */
      @Override
      public Set<ViewModelProvider.Factory> a(){
        return Collections.emptySet();
      }

      @Override
      public void injectMainActivityMembers(MainActivity activity){
        injectMainActivity(activity);
      }

      @Override
      public void injectSplashActivityMembers(SplashActivity activity){
        injectSplashActivity(activity);
      }

      @Override
      public void injectWithdrawalRecordActivityMembers(WithdrawalRecordActivity activity){
        injectWithdrawalRecordActivity(activity);
      }

      @Override
      public f.a.b.b.a.c e(){
        return new FragmentComponentBuilder();
      }

      /**
       * Every injection shares the one ApiService from getApiService. provideHandler is called on
       * each injection and is not cached here.
       */
      public final MainActivity injectMainActivity(MainActivity instance){
        MainActivityFieldInjector.injectApiService(instance, getApiService());
        MainActivityFieldInjector.injectHandler(instance, HandlerProvider.provideHandler());
        return instance;
      }

      public final SplashActivity injectSplashActivity(SplashActivity instance){
        SplashActivityFieldInjector.injectApiService(instance, getApiService());
        return instance;
      }

      public final WithdrawalRecordActivity injectWithdrawalRecordActivity(WithdrawalRecordActivity instance){
        WithdrawalRecordActivityFieldInjector.injectApiService(instance, getApiService());
        return instance;
      }

      public final class FragmentComponentImpl extends FragmentSubcomponent{

        /**
         * The fragment argument is not kept.
         */
        public FragmentComponentImpl(Fragment fragment) {
        }

        @Override
        public void injectMineFragmentMembers(MineFragment fragment){
          injectMineFragment(fragment);
        }

        @Override
        public Set<ViewModelProvider.Factory> b(){
          return Collections.emptySet();
        }

        @Override
        public void injectFunFragmentMembers(FunFragment fragment){
          injectFunFragment(fragment);
        }

        @Override
        public void injectGuessFragmentMembers(GuessFragment fragment){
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

      public final class FragmentComponentBuilder implements f.a.b.b.a.c{
        public Fragment fragment;

        public FragmentComponentBuilder() {
        }

        @Override
        public f.a.b.b.a.c a(Fragment fragment2){
          setFragment(fragment2);
          return this;
        }

        @Override
        public FragmentSubcomponent build(){
          f.b.c.a(fragment, Fragment.class);
          return new FragmentComponentImpl(fragment);
        }

        public FragmentComponentBuilder setFragment(Fragment fragment2){
          f.b.c.b(fragment2);
          fragment=fragment2;
          return this;
        }
      }
    }
  }

  public final class ActivityRetainedComponentBuilder implements f.a.b.b.a.b {
    public ActivityRetainedComponentBuilder() {
    }

    @Override
    public ActivityRetainedSubcomponent build(){
      // Holds no state, so a new instance per build costs nothing shared.
      return new ActivityRetainedComponentImpl();
    }
  }

  public static final class Builder {
    public Builder() {
    }

    @Deprecated
    public Builder appModule(f.a.b.b.d.b appModule){
      f.b.c.b(appModule);
      return this;
    }

    public AppComponent build(){
      // Each call returns a new component with its own lazily built instances.
      return new DaggerAppComponent();
    }
  }
}
