/*
 * Stand-in for the game SDK's config file store (com.cmcm.cmgame is not served): the SDK's config
 * files live in files/cmgame_config of the app.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ConfigFileStore {

    /** null when the directory can't be made */
    public static File getConfigDir(Context context) {
        File dir = new File(context.getFilesDir(), "cmgame_config");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static void writeFile(String path, String content) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** null when there is no such file */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
