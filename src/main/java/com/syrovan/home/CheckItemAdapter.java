/*
 * Shows the shared inspection items from CheckItemStore as one checkbox each, labelled from the
 * check_items string array. Ticking a box writes straight into that item's checked field, so the
 * store holds the selection and the adapter keeps no copy of it.
 */
package com.syrovan.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jn.sd.afjk.R;
import com.syrovan.oplog.SessionInfo;

/**
 * 巡查项列表: 每项一个复选框, 与 checked 绑定
 */
public final class CheckItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Labels are indexed by list position. CheckItemStore makes one item per entry of this same
     * array, so each position has both a label and an item.
     */
    private final String[] names;

    public CheckItemAdapter(Context context) {
        this.context = context;
        this.names = context.getResources().getStringArray(R.array.check_items);
    }

    public int getCount() {
        return CheckItemStore.getItems().size();
    }

    public Object getItem(int position) {
        return CheckItemStore.getItems().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView == null ? new CheckBox(context) : (CheckBox) convertView;
        SessionInfo item = CheckItemStore.getItems().get(position);
        // The listener is cleared before setChecked so that a recycled box does not write its
        // previous item's state into the new item.
        box.setOnCheckedChangeListener(null);
        box.setText(names[position]);
        box.setChecked(item.checked);
        box.setOnCheckedChangeListener((view, checked) -> item.checked = checked);
        return box;
    }
}
