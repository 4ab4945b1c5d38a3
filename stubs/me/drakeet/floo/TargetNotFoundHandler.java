/* Stand-in for me.drakeet.floo (see Floo): called when a key has no target or no activity handles it. */
package me.drakeet.floo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface TargetNotFoundHandler {
    boolean onTargetNotFound(Context context, Uri sourceUri, Bundle extras, Integer intentFlags);
}
