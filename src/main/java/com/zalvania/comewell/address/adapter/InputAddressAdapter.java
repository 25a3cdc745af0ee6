/*
 * Display-only adapter that binds a list of AddressInfo to list_input_address_item rows showing
 * contact and address text, recycling rows through a ViewHolder kept in the view tag; it has no
 * click handling and writes no preferences.
 */
package com.zalvania.comewell.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.address.bean.AddressInfo;

import java.util.List;

public class InputAddressAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so the owner's changes appear after notifyDataSetChanged.
     */
    private final List<AddressInfo> list;

    public InputAddressAdapter(Context context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; it is not the address's server id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.list_input_address_item, null);
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.sex = (TextView)convertView.findViewById(R.id.sex);
            viewHolder.phone = (TextView)convertView.findViewById(R.id.phone);
            viewHolder.city = (TextView)convertView.findViewById(R.id.city);
            viewHolder.area = (TextView)convertView.findViewById(R.id.area);
            viewHolder.street = (TextView)convertView.findViewById(R.id.street);
            viewHolder.housenumber = (TextView)convertView.findViewById(R.id.housenumber);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(list.get(position).name);
        viewHolder.sex.setText(list.get(position).sex);
        viewHolder.phone.setText(list.get(position).phone);
        // Province stands in when city is null or empty, so a row with city "" and province "P"
        // shows "P".
        if(list.get(position).city != null && !list.get(position).city.equals("")) {
            viewHolder.city.setText(list.get(position).city);
        } else {
            viewHolder.city.setText(list.get(position).province);
        }
        viewHolder.area.setText(list.get(position).area);
        viewHolder.street.setText(list.get(position).streetAddress);
        viewHolder.housenumber.setText(list.get(position).roomNumber);

        return convertView;
    }

    class ViewHolder{
        TextView name; //姓名
        TextView sex;//性别
        TextView phone,city,area,street,housenumber;
    }

}
