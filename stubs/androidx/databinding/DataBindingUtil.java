/*
 * Stand-in for the unserved androidx.databinding runtime: DataBindingUtil.inflate, the one member
 * the project calls (ChargeLockFragment). The real runtime finds a layout's binding class through a
 * mapper that the data-binding compiler generates; here the binding classes are hand-written, and
 * the mapping is the list below.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.databinding.FragChargingLockBinding;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        if (layoutId == R.layout.frag_charging_lock) {
            return (T) FragChargingLockBinding.inflate(inflater, parent, attachToParent);
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
