/*
 * A loading dialog that cannot be cancelled, kept in one static slot so at most one is shown at a
 * time through these methods. displayLoadingAlert closes any previous one before creating and
 * showing the new one. The context-taking dismiss acts only if the current dialog was made with
 * that same context, so a screen can close just its own alert.
 */
package com.talrarel.earnmoney.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

/**
 * 加载中提示框: 同一时间只显示一个
 */
public class ProgressDialog extends Dialog {

    /**
     * Holds the current dialog, and with it its owner context, until a dismiss clears it.
     */
    private static ProgressDialog sDialog;

    private final Context mOwner;

    private ProgressDialog(Context context, String message) {
        super(context);
        mOwner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_alert_progress);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither the back key nor an outside touch closes it; only the dismissLoadingAlert
        // methods do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.ui_alert_progress_message)).setText(message);
    }

    public static void displayLoadingAlert(Context context, String message) {
        dismissLoadingAlert();
        sDialog = new ProgressDialog(context, message);
        sDialog.show();
    }

    public static void dismissLoadingAlert() {
        if (sDialog != null) {
            // dismiss is called only while the dialog is showing, but the slot is cleared either
            // way.
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    /**
     * 只关掉在这个 context 里显示的提示框
     */
    public static void dismissLoadingAlert(Context context) {
        // Compares by identity, so another instance of the same activity does not match.
        if (sDialog != null && sDialog.mOwner == context) {
            dismissLoadingAlert();
        }
    }
}
