/*
 * Stand-in for MobTools' com.mob.tools.utils.Strings (not served by any registry): only the member
 * that the app calls, a string resource read through the application's context.
 */
package com.mob.tools.utils;

import com.blankj.utilcode.util.Utils;

public class Strings {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
