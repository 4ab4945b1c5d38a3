package com.talrarel.earnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrarel.earnmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在图案格子上的光圈: 开始全不亮, updateData 之后只有中奖图案所在的格子亮
 */
public class GridViewLightAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> items;
    private final List<Integer> lightIndexes = new ArrayList<>();

    public GridViewLightAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 点亮这些位置的格子 (中奖图案的下标)
     */
    public void updateData(List<Integer> indexes) {
        lightIndexes.clear();
        lightIndexes.addAll(indexes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Integer getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scratch_grid, parent, false);
        }
        ImageView lightIv = convertView.findViewById(R.id.scratch_grid_iv);
        lightIv.setImageResource(items.get(position));
        lightIv.setVisibility(lightIndexes.contains(position) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
