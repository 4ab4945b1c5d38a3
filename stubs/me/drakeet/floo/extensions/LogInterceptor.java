/* Stand-in for me.drakeet.floo (see Floo): logs each uri that passes and hands it on unchanged. */
package me.drakeet.floo.extensions;

import android.net.Uri;
import android.util.Log;

import me.drakeet.floo.Interceptor;

public class LogInterceptor implements Interceptor {

    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Uri intercept(Uri uri) {
        Log.d("Floo", tag + ": " + uri);
        return uri;
    }
}
