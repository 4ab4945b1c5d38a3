/*
 * Answers two device questions: whether the active network is a connected Wi-Fi link, and which
 * persistent random id this install uses, which loadOrCreateGuid also copies into
 * Session.instance.token.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

import app.net.Session;

public class DeviceUtils2 {

    private static final String PREFS = "device_guid";
    private static final String KEY_GUID = "guid";

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is no way to check, so the answer is false.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 设备 id: 第一次生成后保存, 之后每次启动读取同一个, 放入 Session.instance.token
     */
    public static String loadOrCreateGuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = sp.getString(KEY_GUID, null);
        if (guid == null) {
            // A random UUID with its dashes removed gives a 32-character hex id.
            guid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_GUID, guid).apply();
        }
        // Runs on every call, whether the id was just created or read back from preferences.
        Session.instance.token = guid;
        return guid;
    }
}
