/*
 * Confirms a claimed new-user gift. show stores the package key in the arguments, onCreate makes
 * the dialog non-cancelable, and the OK button writes that key as true through ProfitUtils, posts
 * NoviceGiftEvent and dismisses. Because the dialog cannot be cancelled, the button is the only
 * way it closes.
 */
package com.raldeto.redorchard.ui.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorveno.work.app.manager.CoinRuleManager;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.event.NoviceGiftEvent;
import com.raldeto.redorchard.utils.ProfitUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 新人礼包领取成功: 显示到账的金币, 点"我知道了"记下这个礼包已领 (ProfitUtils 的 key) 并结束新手礼包流程
 */
public class GetNoviceGiftPackSuccessDiaFragment extends DialogFragment {

    private static final String KEY_PACKAGE = "package_key";

    /**
     * Use this overload rather than plain show; without the arguments, requireArguments throws
     * when the button is tapped.
     */
    public void show(FragmentManager manager, String tag, String packageKey) {
        Bundle args = new Bundle();
        args.putString(KEY_PACKAGE, packageKey);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialogNoBg);
        // Back key and outside touches are ignored, so the flag write and the event cannot be
        // skipped.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_novice_gift_pack_success, container, false);
        TextView tvContent = view.findViewById(R.id.novice_gift_content);
        // The text comes from the resource, with each "5000" in it replaced by the new-user coin
        // amount that CoinRuleManager's policy holds.
        tvContent.setText(getString(R.string.new_user_package_50000).replace("5000", "" + CoinRuleManager.getPolicy().newUserGift.newUserCoin));
        view.findViewById(R.id.novice_gift_ok).setOnClickListener(v -> {
            // Written before the event is posted; apply updates the in-memory values at once, so
            // subscribers that read the flag already see true.
            ProfitUtils.putBoolean(requireContext(), requireArguments().getString(KEY_PACKAGE), true);
            EventBus.getDefault().post(new NoviceGiftEvent());
            dismiss();
        });
        return view;
    }
}
