/*
 * Draws the same cells as GridViewAdapter but hides each image unless its position is in
 * lightIndexes; updateData replaces those positions and triggers a redraw.
 */
package com.talrarel.earnmoney.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrarel.earnmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在图案格子上的光圈: 开始全不亮, updateData 之后只有中奖图案所在的格子亮
 */
public class GridViewLightAdapter extends GridViewAdapter {
    private final List<Integer> lightIndexes = new ArrayList<>();

    public GridViewLightAdapter(Context context, List<Integer> items) {
        super(context, items);
    }

    /**
     * 点亮这些位置的格子 (中奖图案的下标)
     */
    public void updateData(List<Integer> indexes) {
        lightIndexes.clear();
        // The indexes are copied, so later changes to the caller's list have no effect until the
        // next call; an empty list turns every cell off.
        lightIndexes.addAll(indexes);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // INVISIBLE keeps the cell's size; with indexes [0, 4], only cells 0 and 4 show their
        // image.
        view.findViewById(R.id.scratch_grid_iv).setVisibility(lightIndexes.contains(position) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
