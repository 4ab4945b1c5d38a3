/*
 * A dialog that asks for a phone number before a withdrawal. OK trims the input and accepts it
 * only if it is 11 digits starting with 1, then passes it to the host activity and dismisses;
 * Cancel only dismisses. The host activity must implement checkPhoneNumberListener, because the
 * click handler casts requireActivity() to it.
 */
package com.talrarel.earnmoney.view;

import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.utils.ToastUtil;

/**
 * 提现前填手机号: 号码是 1 开头的 11 位数字时交给宿主 activity (checkPhoneNumberListener) 并关闭
 */
public class WithDrawCheckDialogFragment extends BaseDialogFragment {

    public interface checkPhoneNumberListener {
        void checkPhoneNumberSuccess(String phoneNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_withdraw_check;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        EditText phoneInput = getView().findViewById(R.id.withdraw_check_phone_et);
        getView().findViewById(R.id.withdraw_check_cancel_tv).setOnClickListener(v -> onDismiss());
        getView().findViewById(R.id.withdraw_check_ok_tv).setOnClickListener(v -> {
            String phoneNumber = phoneInput.getText().toString().trim();
            // A 10-digit number, or 11 digits not starting with 1, shows the toast and leaves the
            // dialog open for another try.
            if (!phoneNumber.matches("1\\d{10}")) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            }
            ((checkPhoneNumberListener) requireActivity()).checkPhoneNumberSuccess(phoneNumber);
            onDismiss();
        });
    }

    /**
     * 显示 (状态已保存时也可以)
     */
    public void shows(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the add go through even after the host saved its state,
        // where commit() would throw; the dialog can then be lost when that state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
