/*
 * Shows withdrawal amounts through BaseQuickAdapter and marks as selected the row whose adapter
 * position equals selectPos, so the layout can style it.
 */
package com.talrarel.earnmoney.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.adapter.bean.WithdrawData;

import java.util.List;

/**
 * 提现档位 (横排): 每格一个金额, 选中的一格高亮; 默认选中第一格
 */
public class WithdrawDataAdapter extends BaseQuickAdapter<WithdrawData, BaseViewHolder> {

    private int selectPos = 0;

    public WithdrawDataAdapter(List<WithdrawData> data) {
        super(R.layout.item_withdraw_data, data);
    }

    /**
     * Only stores the index. Rows change on their next bind, so the adapter must be refreshed to
     * move the highlight.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawData item) {
        helper.setText(R.id.withdraw_data_amount, mContext.getString(R.string.withdraw_data_amount, item.amount));
        helper.itemView.setSelected(helper.getAdapterPosition() == selectPos);
    }
}
