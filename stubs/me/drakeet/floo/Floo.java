/*
 * Stand-in for the URL router me.drakeet.floo (not served by any registry): only the members that
 * the app calls. It really routes: a key is looked up in the map given to apply(), its target URL
 * goes through the interceptors and starts the activity whose intent filter matches it. stack(activity)
 * hands a screen's result back to the StackCallback activity below it, of those that navigated.
 */
package me.drakeet.floo;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Floo {

    static final Map<String, Target> TARGETS = new HashMap<>();
    static final Configuration CONFIGURATION = new Configuration();
    /** The activities that started a navigation, oldest first. */
    static final List<WeakReference<Activity>> CALLERS = new ArrayList<>();

    private Floo() {
    }

    public static Configuration configuration() {
        return CONFIGURATION;
    }

    public static void apply(Map<String, Target> targets) {
        TARGETS.clear();
        TARGETS.putAll(targets);
    }

    public static Navigation navigation(Context context, String url) {
        return new Navigation(context, url);
    }

    public static StackNavigation stack(Activity activity) {
        return new StackNavigation(activity);
    }

    static void addCaller(Activity activity) {
        for (int i = CALLERS.size() - 1; i >= 0; i--) {
            Activity caller = CALLERS.get(i).get();
            if (caller == null || caller == activity) CALLERS.remove(i);
        }
        CALLERS.add(new WeakReference<>(activity));
    }
}
