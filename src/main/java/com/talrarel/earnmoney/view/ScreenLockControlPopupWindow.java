/*
 * Shows a small wrap-content popup that offers to turn off the lock screen. When the popup was
 * built with a LockScreenActivity, its close control clears the "sp_screen_lock_control"
 * preference, reports an event and finishes that activity.
 */
package com.talrarel.earnmoney.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.LockScreenActivity;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;

public class ScreenLockControlPopupWindow extends PopupWindow {


    public ScreenLockControlPopupWindow(Context context) {
        super(context);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent background means only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.screen_lock_control_layout, null, false);
        setContentView(root);

        root.findViewById(R.id.popup_close_screen_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other context the click does nothing, so the preference stays
                // unchanged.
                if (context instanceof LockScreenActivity) {
                    SPUtil.putBoolean("sp_screen_lock_control", false);

                    ReportEventWrapper.get().reportEvent("screen_lock_control");

                    ((LockScreenActivity) context).finish();
                }
            }
        });
    }
}
