/*
 * Feeds the settings list on MineFragment; each row's icon, title and click action depend only on
 * its adapter position and the sp_show_ad_open_id flag, never on the stored Integer. MineFragment
 * picks the no-argument constructor when the flag is true and the Context one otherwise. With the
 * no-argument list, positions 0 and 1 bind as about-us and check-upgrade. With the Context list,
 * positions 0, 1 and 2 bind as contact address, about-us and check-upgrade.
 */
package com.raldeto.redorchard.about;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.privacy.AddressActivity;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.Arrays;

import me.drakeet.floo.Floo;

public class MyAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private static final String TAG = MyAdapter.class.getSimpleName();

    private static final int INDEX_RECORD_TYPE_MANAGE = 0;
    private static final int INDEX_CHECK_UPGRADE = 1;
    private static final int INDEX_ABOUT_US = 2;
    private static final int INDEX_CONTACT_US = 3;

    private static final String URL_TYPE_MANAGE = "type_Manage";
    private static final String URL_ABOUT_US = "about_us";

    public MyAdapter() {
        // Two items, so positions 0 and 1 are bound; the stored values 1 and 2 are never read.
        super(R.layout.item_my, new ArrayList<>(Arrays.asList(INDEX_CHECK_UPGRADE, INDEX_ABOUT_US)));
    }

    private Context context;

    public MyAdapter(Context context) {
        // Three items for positions 0 to 2; the context is used only to start AddressActivity.
        super(R.layout.item_my, new ArrayList<>(Arrays.asList(INDEX_RECORD_TYPE_MANAGE, INDEX_CHECK_UPGRADE, INDEX_ABOUT_US)));
        this.context = context;
    }

    /**
     * Left empty because onBindViewHolder is overridden and binds by position.
     */
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
    }

    // 按位置绑定条目
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The flag is re-read on every bind, so rows follow its current value, not the value
        // MineFragment saw when choosing the constructor.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            switch (position) {
                case INDEX_RECORD_TYPE_MANAGE:
                    holder.setImageResource(R.id.ivMyItem, R.drawable.farm_about);
                    holder.setText(R.id.tvItem, R.string.my_item_about_us);
                    holder.itemView.setOnClickListener(v -> {
                        // Floo opens whatever target is registered under the about_us key.
                        Floo.navigation(v.getContext(), URL_ABOUT_US).start();
                    });
                    break;
                case INDEX_CHECK_UPGRADE:
                    holder.setImageResource(R.id.ivMyItem, R.drawable.farm_update);
                    holder.setText(R.id.tvItem, R.string.my_item_check_upgrade);
                    holder.itemView.setOnClickListener(v -> {
                        // Checks only when upgrade info exists with versionCode above 1;
                        // checkUpgrade(true, false) marks the check as manual and not silent.
                        if (Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().versionCode > 1) {
                            Beta.checkUpgrade(true, false);
                        } else {
                            ToastUtil.show("已经是最新版本了");
                        }
                    });
                    break;
                // In this mode positions above 1 get no icon, text or click.
                default:
                    break;
            }
        } else {
            switch (position) {
                case INDEX_RECORD_TYPE_MANAGE:
                    holder.setImageResource(R.id.ivMyItem, R.drawable.ic_my_about_us);
                    holder.setText(R.id.tvItem, "联系地址");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the constructor's context, while the other rows use the clicked
                            // view's context.
                            ActivityUtils.startActivity(new Intent(context, AddressActivity.class));
                        }
                    });
                    break;
                case INDEX_CHECK_UPGRADE:
                    holder.setImageResource(R.id.ivMyItem, R.drawable.ic_my_about_us);
                    holder.setText(R.id.tvItem, R.string.my_item_about_us);
                    holder.itemView.setOnClickListener(v -> {
                        Floo.navigation(v.getContext(), URL_ABOUT_US).start();
                    });
                    break;
                case INDEX_ABOUT_US:
                    holder.setImageResource(R.id.ivMyItem, R.drawable.ic_my_check_upgrade);
                    holder.setText(R.id.tvItem, R.string.my_item_check_upgrade);
                    holder.itemView.setOnClickListener(v -> {
                        if (Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().versionCode > 1) {
                            Beta.checkUpgrade(true, false);
                        } else {
                            ToastUtil.show("已经是最新版本了");
                        }
                    });
                    break;
                // Positions above 2 are left unbound.
                default:
                    break;
            }
        }
    }
}
