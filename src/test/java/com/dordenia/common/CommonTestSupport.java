package com.dordenia.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dordenia.common.activity.ActivityTracker;
import com.dordenia.common.app.stack.ActivityStack;
import com.dordenia.common.storage.ObjectStore;
import com.dordenia.common.storage.PreferenceHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.statistics.reporting.StatisticsManager2;
import com.taltavan.tomatoweather.alert.AlertManager;
import com.taltavan.tomatoweather.common.text.AdConfig;
import com.taltavan.tomatoweather.config.AppConfig;
import com.dordenia.database.city.CityLoader;
import com.dordenia.common.event.EventBus;
import com.dordenia.database.db.AppDatabase;
import com.dordenia.database.db.DatabaseHolder;
import com.taltavan.tomatoweather.home.citylist.CityManager;
import com.taltavan.tomatoweather.lunar.cache.LunarInfoCache;
import com.taltavan.tomatoweather.module.synopticbg.SynopticBackgroundManager;
import com.taltavan.tomatoweather.module.weather.MenuWeatherCache;
import com.taltavan.tomatoweather.module.weather.WeatherCacheHelper;
import com.taltavan.tomatoweather.module.weather.WeatherManager;
import io.reactivex.disposables.CompositeDisposable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waiting for background work, and a fresh start for the library's process-wide state. */
public final class CommonTestSupport {
    private CommonTestSupport() {
    }

    /** Runs the main looper until the condition holds (background work posts its results to it). */
    public static void await(String what, BooleanSupplier condition) {
        // The wait is capped at 20 seconds. A condition that already holds skips the loop and gets
        // only the final idle below.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Idling runs only what is already queued on the paused main looper. The sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Delivers whatever the last background step posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric gives each test a new Application and data folder, but keeps static state for
     * the whole run; in the app these live once per process. Forget the Room database, the
     * preference store and the rows the city loader gathered, so each test starts as a new
     * process would.
     */
    public static void freshProcessState() throws Exception {
        // the app's own start syncs the city database beside the test, still with the stores the
        // test before left: let that sync end before they are reset
        Thread.sleep(100);
        // A sync is recognised by its frames in any live thread's stack. The sleep above gives the
        // start's sync time to begin, because one that has not begun shows no frames and would
        // pass this check at once.
        await("the start's city sync", () -> Thread.getAllStackTraces().values().stream().noneMatch(CommonTestSupport::inCitySync));
        // let the database worker finish what the new Application's start queued before closing under it
        ((ExecutorService) field(DatabaseHolder.class, "executor").get(null)).submit(() -> { }).get(20, TimeUnit.SECONDS);
        // The database is closed before the field is cleared. Once the field is null, nothing here
        // can reach the old instance to close it.
        AppDatabase db = (AppDatabase) field(AppDatabase.class, "instance").get(null);
        // Null when nothing in this process has opened the database yet.
        if (db != null) db.close();
        field(AppDatabase.class, "instance").set(null, null);
        field(PreferenceHelper.class, "current").set(null, null);
        ((List<?>) field(CityLoader.class, "allRegions").get(null)).clear();
        // Activities earlier tests left open
        ((List<?>) field(ActivityTracker.class, "activities").get(ActivityTracker.instance)).clear();
        // Reset together with the list, so the count matches the now empty list of activities.
        field(ActivityTracker.class, "startedCount").set(ActivityTracker.instance, 0);
        ((List<?>) field(ActivityStack.class, "stack").get(null)).clear();
        // their bus subscriptions, and the app's city list and weather caches
        Map<?, ?> subscriptions = (Map<?, ?>) field(EventBus.class, "subscriptions").get(null);
        // Disposing each subscription before clearing the map stops the earlier tests'
        // subscribers. Clearing alone would only forget them and leave them subscribed.
        for (Object d : subscriptions.values()) ((CompositeDisposable) d).dispose();
        subscriptions.clear();
        CityManager.INSTANCE.setCities(new ArrayList<>());
        CityManager.INSTANCE.setCurrentCityId(null);
        ((Map<?, ?>) field(WeatherCacheHelper.class, "memoryCache").get(null)).clear();
        ((Map<?, ?>) field(WeatherManager.class, "listenerMap").get(null)).clear();
        ((Map<?, ?>) field(MenuWeatherCache.class, "menuCache").get(null)).clear();
        // Reset together with the menu cache, so both start as a new process's would.
        field(MenuWeatherCache.class, "loading").set(null, false);
        // the stored copy of each city's weather, the alert dialog queue and the last background
        ((Map<?, ?>) field(ObjectStore.class, "memory").get(null)).clear();
        AlertManager.getInstance().clear();
        SynopticBackgroundManager.INSTANCE.release();
        ((android.util.SparseArray<?>) field(LunarInfoCache.class, "lunarInfoCache").get(null)).clear();
        // the ads a closed ad card turned off for the process
        field(AppConfig.class, "adsClosedByUser").set(null, false);
        // Runs only after adsClosedByUser is false again.
        AdConfig.INSTANCE.initAdConfig();
        // the ad SDK starts again with the new Application, without the statistics left unsent
        field(SceneAdSdk.class, "initialized").set(null, false);
        // Cleared together with the initialized flag above, so the next start builds its
        // statistics afresh.
        field(StatisticsManager2.class, "instance").set(null, null);
    }

    /**
     * True when any frame belongs to the updater or the loader. Matching on the prefix also covers
     * their nested and lambda classes, whose names extend it.
     */
    private static boolean inCitySync(StackTraceElement[] stack) {
        for (StackTraceElement e : stack) {
            if (e.getClassName().startsWith("com.dordenia.database.CityDatabaseUpdater")
                    || e.getClassName().startsWith("com.dordenia.database.city.CityLoader")) return true;
        }
        return false;
    }

    /**
     * getDeclaredField sees only fields declared in that exact class, not inherited ones. Static
     * fields are read and set with a null target.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
