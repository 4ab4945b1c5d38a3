/* Stand-in for me.drakeet.floo (see Floo): rewrites a request or target uri; null stops the navigation. */
package me.drakeet.floo;

import android.net.Uri;

public interface Interceptor {
    Uri intercept(Uri uri);
}
