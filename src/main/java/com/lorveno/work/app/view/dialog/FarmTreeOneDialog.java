/*
 * Shows a bottom-anchored sheet that cannot be cancelled by the user and lists a WaterResponse in
 * a vertical RecyclerView through FarmAdapter. The data comes from the constructor or, when that
 * is null, from a RestManager.getWater request made in onCreate. Both paths go through
 * setWaterResponse, which builds the adapter once and afterwards only hands it new data. Between
 * onStart and onStop the dialog listens on the default EventBus for "updateDialog" (refetch) and
 * "closeOne" (dismiss). The close button notifies an optional listener before dismissing.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.WaterResponse;
import com.lorveno.work.app.adapter.FarmAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FarmTreeOneDialog extends BaseDialog {


    @BindView(R.id.rel_farm_tree)
    RecyclerView recyclerView;
    Unbinder bind;
    Context context;
    WaterResponse waterResponse;
    private FarmAdapter farmAdapter;


    public FarmTreeOneDialog(Context context,WaterResponse waterResponse) {
        this(context, R.style.dialogNoBg,waterResponse);
    }

    public FarmTreeOneDialog(Context context, int themeResId,WaterResponse waterResponse) {

        super(context, themeResId);
        this.context = context;
        this.waterResponse = waterResponse;
        // Inflating and binding here, before onCreate, makes recyclerView available when onCreate
        // calls setWaterResponse.
        View inflate = View.inflate(context, R.layout.dialog_farm_tree_one, null);
        bind = ButterKnife.bind(this, inflate);
        setContentView(inflate);
        // With both flags off, back presses and outside touches don't close the sheet; it closes
        // through farm_close or a "closeOne" event.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getWindow()) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_dialog);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        }
        // A passed-in response fills the list at once; with null this returns immediately and the
        // fetch below fills it later.
        setWaterResponse(waterResponse);
        if (waterResponse==null){
            refreshData();
        }
    }

    private void refreshData() {
        RestManager.get().getWater(getContext(), new RestManager.GetWaterCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(WaterResponse respon) {
                super.onSuccess(respon);
                setWaterResponse(respon);
            }
        });
    }

    private void setWaterResponse(WaterResponse respon) {
        // A null response leaves the current list untouched. The first non-null one creates
        // FarmAdapter and attaches the layout manager; later ones, such as a refetch after
        // "updateDialog", go through setRespon, so the adapter and the RecyclerView setup are not
        // recreated.
        if (respon==null){
            return;
        }
        this.waterResponse = respon;
        if (farmAdapter==null){
            farmAdapter = new FarmAdapter(context,this.waterResponse);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
            recyclerView.setAdapter(farmAdapter);
        }else {
            farmAdapter.setRespon(this.waterResponse);
        }
    }

    /**
     * Runs on the main thread because both branches touch the UI; any other posted string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStat(String msg) {
        if (msg.equals("updateDialog")) {
            refreshData();
        }else if (msg.equals("closeOne")) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The adapter is created lazily, so nothing is released when no data ever arrived.
        if (farmAdapter!=null){
            farmAdapter.unregister();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this );
    }



    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this );
    }


    public static class OnDialogCloseListener {
        public void onDialogClosed() {

        }
    }

    OnDialogCloseListener onDialogCloseListener;

    public FarmTreeOneDialog setDialogListener(OnDialogCloseListener onDialogCloseListener) {
        this.onDialogCloseListener = onDialogCloseListener;
        return this;
    }


    @OnClick(R.id.farm_close)
    public void viewClick(View view) {

        if (view.getId() == R.id.farm_close) {
            if (null != onDialogCloseListener) {
                onDialogCloseListener.onDialogClosed();
            }
            dismiss();
        }
    }


}
