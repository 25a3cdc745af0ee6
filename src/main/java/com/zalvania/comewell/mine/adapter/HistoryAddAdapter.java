/*
 * Binds saved address searches to single-text rows that show searchAddr. Recycled rows are reused,
 * but because no holder is kept the text view is looked up again on every bind. The list is held
 * by reference, so changes to it appear only after notifyDataSetChanged.
 */
package com.zalvania.comewell.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.address.bean.InputAddressInfo;

import java.util.List;

/**
 * 地址搜索历史
 */
public class HistoryAddAdapter extends BaseAdapter {

    private final List<InputAddressInfo> list;
    private final Context context;

    public HistoryAddAdapter(List<InputAddressInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InputAddressInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; a recycled row keeps its layout and just
        // receives new text.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_historyadd, null);
        }
        ((TextView) convertView.findViewById(R.id.item_histroyadd_add)).setText(list.get(position).searchAddr);
        return convertView;
    }
}
