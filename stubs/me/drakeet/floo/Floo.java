/*
 * Stand-in for the URL router me.drakeet.floo (not served by any registry): only the members that
 * the app calls. It really routes: a key is looked up in the map given to apply(), its target URL
 * goes through the interceptors and starts the activity whose intent filter matches it.
 */
package me.drakeet.floo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Floo {

    static final Map<String, Target> TARGETS = new HashMap<>();
    static final Configuration CONFIGURATION = new Configuration();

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
}
