/*
 * Wires each RedFruitFragment view field to its view in the inflated layout, looking up each view
 * by id and type. unbind nulls every field and drops the target, and works only once.
 */
package com.raldeto.redorchard.ui.redfruit;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldeto.redorchard.R;

public class RedFruitFragment_ViewBinding implements Unbinder {
    private RedFruitFragment target;

    public RedFruitFragment_ViewBinding(RedFruitFragment target, View source) {
        this.target = target;

        // The lookup throws if the id is absent or of another type; the quoted string names the
        // field in that error.
        target.num_hongguo = Utils.findRequiredViewAsType(source, R.id.num_hongguo, "field 'num_hongguo'", TextView.class);
        target.yes_count = Utils.findRequiredViewAsType(source, R.id.yes_count, "field 'yes_count'", TextView.class);
        target.total_count = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'total_count'", TextView.class);
        target.farm_progress = Utils.findRequiredViewAsType(source, R.id.farm_progress, "field 'farm_progress'", ProgressBar.class);
        target.hongguo_detail = Utils.findRequiredViewAsType(source, R.id.hongguo_detail, "field 'hongguo_detail'", TextView.class);
        target.farm_spe = Utils.findRequiredViewAsType(source, R.id.farm_spe, "field 'farm_spe'", ImageView.class);
        target.iv_jiasufen = Utils.findRequiredViewAsType(source, R.id.iv_jiasufen, "field 'iv_jiasufen'", ImageView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        RedFruitFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail before it touches the fields.
        this.target = null;

        target.num_hongguo = null;
        target.yes_count = null;
        target.total_count = null;
        target.farm_progress = null;
        target.hongguo_detail = null;
        target.farm_spe = null;
        target.iv_jiasufen =null;
        target.tv_content =null;
    }
}
