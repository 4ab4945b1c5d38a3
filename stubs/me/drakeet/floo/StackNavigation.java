/* Stand-in for me.drakeet.floo (see Floo): hands a screen's result back to the StackCallback activity below it. */
package me.drakeet.floo;

import android.app.Activity;

public final class StackNavigation {

    private final Activity activity;

    StackNavigation(Activity activity) {
        this.activity = activity;
    }

    /** Gives the result to the latest live StackCallback that navigated, other than this screen. */
    public void result(Object result) {
        for (int i = Floo.CALLERS.size() - 1; i >= 0; i--) {
            Activity caller = Floo.CALLERS.get(i).get();
            if (caller == null || caller == activity || caller.isFinishing()) continue;
            if (caller instanceof StackCallback) {
                ((StackCallback) caller).onReceivedResult(result);
                return;
            }
        }
    }
}
