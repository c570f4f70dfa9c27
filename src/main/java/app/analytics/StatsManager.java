/*
 * Central analytics entry point: init stores the Application, then starts the next-day-open check,
 * launch-source tracking, the first-day foreground-duration loop and the ad-name reporter. Most
 * event methods hand the work to a shared thread pool and call StatsLib.logAFEvent there, so
 * callers return at once and exceptions are only printed. Counters, flags and session times
 * persist through StatsPrefs. init must set application before logRvView, logVideoView or
 * registerLaunchTracker run, because they read that field.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnezo.stats.base.StatsLib;

import app.lifecycle.AdNameReporter;
import app.lifecycle.ForegroundCounter;
import app.lifecycle.LaunchSourceTracker;

import stats.util.StatsPrefs;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StatsManager {

    public static StatsManager sInstance = new StatsManager();

    public static StatsManager getInstance() {
        return sInstance;
    }

    public Application application;
    /**
     * Five core threads, growing to ten only once the 1024-slot queue is full, with extra idle
     * threads ending after 60 seconds; when both are full, the default policy throws
     * RejectedExecutionException to the caller. The foreground loop holds one thread for the whole
     * first day, and logEventDelayed holds a thread for its delay.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(1024));

    /**
     * The event name is the prefix plus name, e.g. "rv" gives arrow_ad_click_rv; params is read
     * later on a pool thread, so the caller should not change it after the call.
     */
    public void logAdClick(String name, HashMap<String, Object> params) {
        executor.execute(() -> {
            try {
                StatsLib.getInstance().logAFEvent("arrow_ad_click_" + name, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void logAdView(String name, HashMap<String, Object> params) {
        executor.execute(() -> {
            try {
                StatsLib.getInstance().logAFEvent("arrow_ad_view_" + name, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Exact, case-sensitive match, e.g. arrow_ad_view_rv from logAdView matches, while the
     * numbered arrow_ad_view_rv_5 from logRvView does not.
     */
    public boolean isAdViewEvent(String event) {
        try {
            return AdViewEvents.adViewEventNames.contains(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void registerLaunchTracker() {
        String activityName = AppUtils.getLauncherActivityName(application);
        // If no launcher activity of this package is found, no tracker is registered and a single
        // launcher open is reported right away.
        if (TextUtils.isEmpty(activityName)) {
            LaunchSourceTracker.reportOpenSource("launcher");
            return;
        }
        // Otherwise the tracker picks the source when that activity is next created.
        application.registerActivityLifecycleCallbacks(new LaunchSourceTracker(activityName));
    }

    public void logEvent(String eventName, HashMap<String, Object> eventValue) {
        logEventDelayed(eventName, eventValue, 0L);
    }

    /**
     * The sleep runs on a pool thread, so a delay of 0 sends as soon as a thread is free; with
     * several threads running, events may reach StatsLib out of call order.
     */
    public void logEventDelayed(final String eventName, final HashMap<String, Object> eventValue, final long delay) {
        executor.execute(() -> {
            try {
                SystemClock.sleep(delay);
                StatsLib.getInstance().logAFEvent(eventName, eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Runs on the caller's thread and only on install day. The counter rises on every call, and
     * events go out only for counts 5 through 20: the fifth view sends arrow_ad_view_rv_5, and the
     * twenty-first sends nothing.
     */
    public void logRvView(HashMap<String, Object> params) {
        try {
            if (!AppUtils.isFirstDay(application)) {
                return;
            }
            StatsPrefs.incrementRvNum();
            int rvNum = StatsPrefs.getRvNum();
            if (rvNum < 5 || rvNum > 20) {
                return;
            }
            this.logEvent("arrow_ad_view_rv_" + rvNum, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheme as logRvView with its own counter, producing arrow_ad_view_vd_5 through
     * arrow_ad_view_vd_20.
     */
    public void logVideoView(HashMap<String, Object> params) {
        try {
            if (!AppUtils.isFirstDay(application)) {
                return;
            }
            StatsPrefs.incrementVdNum();
            int vdNum = StatsPrefs.getVdNum();
            if (vdNum < 5 || vdNum > 20) {
                return;
            }
            this.logEvent("arrow_ad_view_vd_" + vdNum, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logNextDayOpen(final Context context) {
        executor.execute(() -> {
            try {
                // Only NextDayOpenCallback.onSuccess sets this flag, so a failed send is tried
                // again on the next init during the second day.
                if (StatsPrefs.isLogNextDayOpen()) {
                    // 已上报过次日打开
                    return;
                }
                // Only the calendar day after install counts; on install day, or two or more days
                // later, nothing is sent and the flag stays unset.
                if (AppUtils.isSecondDay(context)) {
                    SystemClock.sleep(1000L);

                    HashMap<String, Object> params = new HashMap<>(1);
                    // withdraw is 1 for a cash user and 0 otherwise; arrow_app_open carries the
                    // same field.
                    params.put("withdraw", StatsPrefs.isCashUser() ? 1 : 0);
                    NextDayOpenCallback callback = new NextDayOpenCallback(StatsManager.this);
                    StatsLib.getInstance().logAFEvent("arrow_next_day_open", params, callback);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public final void registerAdNameReporter(Application application) {
        // 上报激励视频广告页中的应用名称
        application.registerActivityLifecycleCallbacks(AdNameReporter.getInstance());
    }

    // 用户使用时长
    public final void startForegroundTracking(Application application) {
        // only keep on tracking for the first day
        if (!AppUtils.isFirstDay(application)) {
            return;
        }
        // The counter is registered on the caller's thread before the loop is queued, so resumes
        // that happen in between are still counted.
        final ForegroundCounter foregroundCounter = new ForegroundCounter();
        application.registerActivityLifecycleCallbacks(foregroundCounter);
        executor.execute(() -> {
            try {
                // sessionLastTime holds the length of the session in progress when it was last
                // saved on a tick. It is reported once here and then cleared, so a session cut
                // short by process death is still sent on the next start.
                long lastTime = StatsPrefs.getSessionLastTime();
                // Values of 0 and 1 are dropped; 1 means only the first tick of a session was
                // seen.
                if (lastTime > 1) {
                    HashMap<String, Object> params = new HashMap<>(1);
                    params.put("length", lastTime);
                    StatsLib.getInstance().logAFEvent("arrow_user_foreground_duration", params);
                }
                StatsPrefs.setSessionLastTime(0);

                // waitForUsing is true between sessions; currentTime is the running length of the
                // current session in seconds.
                boolean waitForUsing = true;
                long currentTime = 0;

                while (true) {
                    // 等待进入前台
                    if (waitForUsing && foregroundCounter.getResumedCount() > 0) {
                        waitForUsing = false;
                        SystemClock.sleep(1000L);
                        currentTime = 0;
                        continue;
                    }
                    if (!waitForUsing) {
                        int count = foregroundCounter.getResumedCount();
                        // A zero count is read again after 500 ms, so switching activities, where
                        // one pauses before the next resumes, does not end the session.
                        if (count == 0) {
                            SystemClock.sleep(500L);
                            count = foregroundCounter.getResumedCount();
                        }
                        if (count > 0) {
                            // The first tick adds 1 second and later ticks add 5, matching the
                            // tick interval: after three ticks currentTime goes 1, 6, 11, and the
                            // stored total grows by the same 11.
                            StatsPrefs.addSessionTime(currentTime == 0 ? 1L : 5L);
                            currentTime = currentTime == 0 ? 1L : currentTime + 5L;
                        } else {
                            // The session has ended: it is sent only if it lasted more than 1
                            // second, then the state resets to wait for the next resume.
                            if (currentTime > 1) {
                                HashMap<String, Object> params = new HashMap<>(1);
                                params.put("length", currentTime);
                                StatsLib.getInstance().logAFEvent("arrow_user_foreground_duration", params);
                            }
                            currentTime = 0;
                            waitForUsing = true;
                        }
                        // record current session length
                        StatsPrefs.setSessionLastTime(currentTime);

                        // The level steps through 1, 3, 5, 10 and 99. Each step fires once, when
                        // the persisted total reaches 60, 180, 300 or 600 seconds, and at most one
                        // step advances per tick. For example, at level 3 with a total of 200,
                        // arrow_user_foreground_duration_3 is sent and the level becomes 5; 99 or
                        // any other unlisted value sends nothing.
                        int level = StatsPrefs.getSessionEventLevel();
                        long duration = StatsPrefs.getSessionTime();
                        switch (level) {
                            case 1:
                                if (duration >= 60L) {
                                    StatsLib.getInstance().logAFEvent("arrow_user_foreground_duration_" + level, null);
                                    level = 3;
                                    StatsPrefs.setSessionEventLevel(level);
                                }
                                break;
                            case 3:
                                if (duration >= 180L) {
                                    StatsLib.getInstance().logAFEvent("arrow_user_foreground_duration_" + level, null);
                                    level = 5;
                                    StatsPrefs.setSessionEventLevel(level);
                                }
                                break;
                            case 5:
                                if (duration >= 300L) {
                                    StatsLib.getInstance().logAFEvent("arrow_user_foreground_duration_" + level, null);
                                    level = 10;
                                    StatsPrefs.setSessionEventLevel(level);
                                }
                                break;
                            case 10:
                                if (duration >= 600L) {
                                    StatsLib.getInstance().logAFEvent("arrow_user_foreground_duration_" + level, null);
                                    level = 99;
                                    StatsPrefs.setSessionEventLevel(level);
                                }
                                break;
                        }
                        // only keep on tracking for the first day
                        if (!AppUtils.isFirstDay(application)) {
                            // Returning ends the loop and frees its pool thread, while the
                            // ForegroundCounter stays registered.
                            return;
                        }
                    }
                    // Tick interval; while waiting for a session, each pass only polls the counter
                    // and sleeps here.
                    SystemClock.sleep(5000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * application must be assigned first, because registerLaunchTracker and the first-day checks
     * read it; each call registers the lifecycle callbacks again and starts another foreground
     * loop.
     */
    public void init(Application app) {
        application = app;
        logNextDayOpen(app);
        registerLaunchTracker();
        startForegroundTracking(app);
        registerAdNameReporter(app);
    }
}
