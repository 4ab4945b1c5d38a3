/*
 * Callbacks for a dialog's OK and cancel buttons, each receiving that dialog.
 */
package com.talrarel.earnmoney.interfaces;

import android.app.Dialog;

public interface OnDialogListener {

    void onOkButton(Dialog dialog);

    void onCancelButton(Dialog dialog);
}
