/*
 * Stand-in for the game SDK's error reporter (com.cmcm.cmgame is not served): logs each report.
 */
package com.cmcm.cmgame.report;

import android.util.Log;

public class ErrorReporter {

    public void report(int type, int code, String message) {
        Log.w("gamesdk_report", "type: " + type + " code: " + code + " " + message);
    }
}
