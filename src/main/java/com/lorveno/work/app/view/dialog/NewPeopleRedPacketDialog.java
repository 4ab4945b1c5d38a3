/*
 * Shows a full-screen new-user red packet with a pulsing open icon, which back presses and outside
 * taps cannot cancel. Tapping the icon opens NewPeopleRedPacketReceiveDialog with the stored coin
 * amount and then closes this dialog.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talrarel.earnmoney.R;

public class NewPeopleRedPacketDialog extends BaseDialog implements View.OnClickListener{
    private ImageView iconOpenIv;
    /**
     * Amount handed to the receive dialog when the icon is tapped.
     */
    private int newUserCoin;
    private Context context;
    public NewPeopleRedPacketDialog(Context context, int themeResId) {
        // Always uses the dialogNoBg style; the int argument is forwarded as the coin amount.
        this(context, R.style.dialogNoBg, themeResId);
    }

    public NewPeopleRedPacketDialog(@NonNull Context context, int themeResId, int coin) {
        super(context, themeResId);
        newUserCoin = coin;
        this.context = context;
        // The content is set in the constructor so that the icon lookup right after it can find
        // the view.
        setContentView(R.layout.dialog_new_people_red_packet);

        iconOpenIv = findViewById(R.id.icon_open_iv);

        iconOpenIv.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // Neither back presses nor outside taps close it, so tapping the open icon is the way to
        // leave it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        startAnim(iconOpenIv);
    }


    private void startAnim(View view) {
        AnimationSet animGrow = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        animGrow.setInterpolator(new LinearInterpolator());
        view.startAnimation(animGrow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_open_iv) {
            // The receive dialog is shown before this one is dismissed, and it gets the coin
            // amount.
            new NewPeopleRedPacketReceiveDialog(context,newUserCoin).show();

            dismiss();
        }
    }
}
