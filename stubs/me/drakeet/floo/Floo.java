/*
 * Stand-in for the URL router me.drakeet.floo (not served by any registry): only the members that
 * the app calls. It really routes: a key is looked up in the map given to apply(), its target URL
 * goes through the interceptors and starts the activity whose intent filter matches it. stack(activity)
 * hands a screen's result back to the StackCallback activity below it, of those that navigated.
 */
package me.drakeet.floo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Floo {

    static final Map<String, Target> TARGETS = new HashMap<>();
    static final Configuration CONFIGURATION = new Configuration();
    /** The live activities of the app, oldest first (kept by the lifecycle callbacks that apply() registers). */
    static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static Application tracked;

    private Floo() {
    }

    public static Configuration configuration() {
        return CONFIGURATION;
    }

    public static void apply(Map<String, Target> targets) {
        TARGETS.clear();
        TARGETS.putAll(targets);
        track();
    }

    public static Navigation navigation(Context context, String url) {
        return new Navigation(context, url);
    }

    public static StackNavigation stack(Activity activity) {
        return new StackNavigation(activity);
    }

    /** The router is applied as the app starts: its activities are followed from then on. */
    private static void track() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (app == null || app == tracked) return;
        tracked = app;
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.removeIf(each -> each.get() == null || each.get() == activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
