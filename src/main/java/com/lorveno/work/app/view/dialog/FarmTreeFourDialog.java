/*
 * Shows a full-screen, non-cancelable dialog whose progress bar and "n/30" label come from the
 * active_day of a PlantTreeResponse; only the close icon dismisses it. The data constructor
 * delegates to the theme constructor, which inflates and binds the views, so progressBar and
 * tv_jindu exist before their values are set.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.PlantTreeResponse;

public class FarmTreeFourDialog extends BaseDialog {
    @BindView(R.id.icon_close)
    ImageView icon_close;
    Unbinder bind;

    PlantTreeResponse response;

    public FarmTreeFourDialog(Context context, PlantTreeResponse data) {
        this(context, R.style.dialogNoBg);
        response = data;
        // A null response leaves the layout defaults in place.
        if (data != null){
            // active_day is parsed as an integer, so "12" gives progress 12 and the label "12/30";
            // text that is not a number throws NumberFormatException.
            progressBar.setProgress(Integer.valueOf(data.data.freeFruitInfoResDto.active_day));
            tv_jindu.setText(Integer.valueOf(data.data.freeFruitInfoResDto.active_day) + "/30");
        }
    }

    public FarmTreeFourDialog(Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_farm_tree_four, null);
        bind = ButterKnife.bind(this, inflate);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null != window) {
            // Zero decor padding plus MATCH_PARENT width and height make the dialog cover the
            // whole window.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }


        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Declared after the methods, but ButterKnife.bind in the constructor still fills these two
     * fields.
     */
    @BindView(R.id.huoyue_progress)
    ProgressBar progressBar;
    @BindView(R.id.tv_jindu)
    TextView tv_jindu;
}
