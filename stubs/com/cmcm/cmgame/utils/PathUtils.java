/*
 * Stand-in for the game SDK's path helper (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame.utils;

import java.io.File;

public class PathUtils {

    /** The directory path with a trailing separator, so that a file name can be appended. */
    public static String getDirPath(String dir) {
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
