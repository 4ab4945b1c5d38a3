/*
 * Shows a dialog warning about either a wrong device time or no network, chosen by a boolean
 * argument that initData reads and initView uses for the report event, title and content. The
 * first button shows a progress bar and starts a network time sync. A successful sync dismisses
 * the dialog, and after either outcome a delayed task hides the progress and re-enables the
 * button. The second button asks the event wrapper to exit the app.
 */
package com.talrarel.earnmoney.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.interfaces.SyncTimeListener;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil2;

public class SyncTimeDialogFragment extends BaseDialogFragment {

    @BindView(R.id.content_tv)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_1)
    LinearLayout btn_1;
    @BindView(R.id.btn_2)
    TextView btn_2;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    Unbinder unbinder;

    private boolean netWorkAvailable;
    /**
     * This is true while the dialog should swallow back presses; setDismiss sets it to false
     * before dismissing.
     */
    private boolean mCanBack = true;

    @Override
    public void initView() {
        mCanBack = true;
        // This relies on initData having stored the argument first; if it was never set the field
        // stays false and the no-network event and texts are chosen.
        String eventName = netWorkAvailable ? "FalseTimeDialogShow" : "NoNetworkDialogShow";
        ReportEventWrapper.get().reportEvent(eventName,
                "userId: " + RestManager.get().getCurrentUserId());
        tvTitle.setText(getString(netWorkAvailable ? R.string.dialog_tile_have_network : R.string.dialog_tile_no_network));
        tvContent.setText(getString(netWorkAvailable ? R.string.dialog_content_have_network : R.string.dialog_content_no_network));
        // Returning true consumes the key: back is consumed while mCanBack is true, menu is always
        // consumed, and other keys get default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return mCanBack;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            return false;
        });
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void initData() {
        // getArguments() must be non-null here; a missing key yields false, which selects the
        // no-network variant.
        netWorkAvailable = getArguments().getBoolean("netWorkAvailable");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sync_time_dialog;
    }

    @OnClick(R.id.btn_1)
    void click() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
        syncTime();
    }

    @OnClick(R.id.btn_2)
    void finish() {
        ReportEventWrapper.get().appExit();
    }


    private void syncTime() {
        DateUtil2.syncNetworkTime(getActivity(), new SyncTimeListener() {
            @Override
            public void onSuccess() {
                // The reset runs on the main thread 4000 ms later, after setDismiss below has
                // already run; the null checks cover views that unbinding has cleared by then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressbar != null) {
                            progressbar.setVisibility(View.GONE);
                        }
                        if (btn_1 != null) {
                            btn_1.setEnabled(true);
                        }
                    }
                }, 4000);
                setDismiss();
            }

            @Override
            public void onFail(boolean realTime) {
                // A failure leaves the dialog open and only restores the button and progress bar
                // after the same 4000 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (btn_1 != null) {
                            btn_1.setEnabled(true);
                        }
                        if (progressbar != null) {
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                }, 4000);
            }
        });
    }

    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setDismiss() {
        mCanBack = false;
        onDismiss();
    }
}
