/*
 * Shows one drawable per cell in a grid, reading the ids from the caller's list by position;
 * getView reuses a recycled cell view when one is passed in.
 */
package com.talrarel.earnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrarel.earnmoney.R;

import java.util.List;

/**
 * 刮刮卡上方的图案格子: 每格一张图 (drawable id)。持有调用方的列表, 列表之后填入的图也会显示
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds the caller's list itself, not a copy; after the caller adds to it,
     * notifyDataSetChanged is needed for the grid to redraw.
     */
    private final List<Integer> items;

    public GridViewAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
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
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is recycled; in either case the image is then reset for
            // the current position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scratch_grid, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.scratch_grid_iv)).setImageResource(items.get(position));
        return convertView;
    }
}
