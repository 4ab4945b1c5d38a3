/* Stand-in for me.drakeet.floo (see Floo): one navigation, from its key to the started activity. */
package me.drakeet.floo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class Navigation {

    private final Context context;
    private final String url;
    private final Bundle extras = new Bundle();
    private Integer flags;

    Navigation(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Navigation putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Navigation putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Navigation putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Navigation setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public void start() {
        Configuration config = Floo.CONFIGURATION;
        Uri source = Uri.parse(url);
        // The key is looked up first; both interceptor chains then see its target URL (the app's
        // PureSchemeInterceptor passes only uris of its own scheme, so a bare key would be dropped).
        Target target = Floo.TARGETS.get(url);
        Uri request = target == null ? null : intercept(config.requestInterceptors, Uri.parse(target.getUrl()));
        Uri targetUri = request == null ? null : intercept(config.targetInterceptors, request);
        if (targetUri == null) {
            notFound(config, source);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        if (flags != null) intent.setFlags(flags);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            notFound(config, source);
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            notFound(config, source);
        }
    }

    private static Uri intercept(Iterable<Interceptor> interceptors, Uri uri) {
        for (Interceptor interceptor : interceptors) {
            if (uri == null) return null;
            uri = interceptor.intercept(uri);
        }
        return uri;
    }

    private void notFound(Configuration config, Uri source) {
        for (TargetNotFoundHandler handler : config.targetNotFoundHandlers) {
            if (handler.onTargetNotFound(context, source, extras, flags)) return;
        }
    }
}
