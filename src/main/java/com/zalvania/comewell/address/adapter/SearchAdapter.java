package com.zalvania.comewell.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;

import java.util.List;

/**
 * 输入提示列表
 */
public class SearchAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public SearchAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search, null);
        }
        ((TextView) convertView.findViewById(R.id.search_itemtext)).setText(list.get(position));
        return convertView;
    }
}
