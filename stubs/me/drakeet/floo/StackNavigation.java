/* Stand-in for me.drakeet.floo (see Floo): hands a screen's result back to the StackCallback activity below it. */
package me.drakeet.floo;

import android.app.Activity;

public final class StackNavigation {

    private final Activity activity;

    StackNavigation(Activity activity) {
        this.activity = activity;
    }

    /** Gives the result to the nearest live StackCallback activity below this screen. */
    public void result(Object result) {
        int below = Floo.ACTIVITIES.size() - 1;
        for (int i = below; i >= 0; i--) {
            if (Floo.ACTIVITIES.get(i).get() == activity) below = i - 1;
        }
        for (int i = below; i >= 0; i--) {
            Activity caller = Floo.ACTIVITIES.get(i).get();
            if (caller instanceof StackCallback && !caller.isFinishing()) {
                ((StackCallback) caller).onReceivedResult(result);
                return;
            }
        }
    }
}
