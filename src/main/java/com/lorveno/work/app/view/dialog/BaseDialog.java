/*
 * Common parent of the app's dialogs; it only passes the context and theme to Dialog.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹窗基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
