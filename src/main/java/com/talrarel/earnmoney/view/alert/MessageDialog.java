/*
 * A dialog with a title, a body and one button, set up through chained setters that each return
 * the same dialog. The constructor builds the window without a title bar and with a transparent
 * background, so only the layout's own background shows. The button always dismisses first and
 * then calls whatever listener is set at that moment.
 */
package com.talrarel.earnmoney.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

/**
 * 消息框: 标题, 内容和一个按钮; 点按钮关闭并回调按钮监听
 */
public class MessageDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mDoneTv;
    /**
     * May stay null, in which case the button only dismisses; it can be set any time before the
     * click, since the handler reads it on each click.
     */
    private View.OnClickListener mDoneListener;

    public MessageDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_alert_message);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTitleTv = findViewById(R.id.ui_alert_message_title);
        mContentTv = findViewById(R.id.ui_alert_message_content);
        mDoneTv = findViewById(R.id.ui_alert_message_done);
        mDoneTv.setOnClickListener(v -> {
            // Dismissing before the callback means the listener runs with this dialog already
            // closed.
            dismiss();
            if (mDoneListener != null) {
                mDoneListener.onClick(v);
            }
        });
    }

    public MessageDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public MessageDialog setContent(String content) {
        mContentTv.setText(content);
        return this;
    }

    public MessageDialog setDoneButtonText(String text) {
        mDoneTv.setText(text);
        return this;
    }

    public MessageDialog setDoneButtonListener(View.OnClickListener listener) {
        mDoneListener = listener;
        return this;
    }
}
