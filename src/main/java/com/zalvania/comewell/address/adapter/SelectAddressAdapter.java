/*
 * Binds a list of AddressInfo to address_listview_item rows for picking an address. It reuses the
 * row layout of the management list but hides its relative container and attaches no click
 * callbacks. Rows are recycled through a ViewHolder stored in the view tag. A row whose
 * defaultStatus is true shows the status label and, on each bind, copies its fields into
 * SharedPrefHelper under the default* keys.
 */
package com.zalvania.comewell.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The same list instance the activity fills; changes appear after notifyDataSetChanged.
	 */
	private final List<AddressInfo> list;

	public SelectAddressAdapter(Context context, List<AddressInfo> list) {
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
		// Returns the position, not useraddrId.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and looked up; recycled ones return their cached holder from
        // the tag.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.address_listview_item, null);
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.sex = (TextView)convertView.findViewById(R.id.sex);
            viewHolder.phone = (TextView)convertView.findViewById(R.id.phone);
            viewHolder.status = (TextView)convertView.findViewById(R.id.status);
            viewHolder.city = (TextView)convertView.findViewById(R.id.city);
            viewHolder.area = (TextView)convertView.findViewById(R.id.area);
            viewHolder.street = (TextView)convertView.findViewById(R.id.street);
            viewHolder.housenumber = (TextView)convertView.findViewById(R.id.housenumber);
            viewHolder.relative = (RelativeLayout)convertView.findViewById(R.id.relative);
    	    
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).name);
        viewHolder.sex.setText(list.get(position).sex);
        viewHolder.phone.setText(list.get(position).phone);
        // An empty or null city falls back to province, e.g. city null and province "P" shows "P".
        if(list.get(position).city != null && !list.get(position).city.equals("")) {
            viewHolder.city.setText(list.get(position).city);
        } else {
            viewHolder.city.setText(list.get(position).province);
        }
        viewHolder.area.setText(list.get(position).area);
        viewHolder.street.setText(list.get(position).streetAddress);
        viewHolder.housenumber.setText(list.get(position).roomNumber);

        // Hidden on every bind, so a recycled row never shows this container.
        viewHolder.relative.setVisibility(View.GONE);
        // Opening this list is enough to refresh the stored default address whenever the default
        // row is drawn. With several default rows, the last one bound wins.
        if(list.get(position).defaultStatus){
            SharedPrefHelper.getInstance().putInfo("defaultprovince", list.get(position).province);
            SharedPrefHelper.getInstance().putInfo("defaultcity", list.get(position).city);
            SharedPrefHelper.getInstance().putInfo("defaultarea",list.get(position).area);
            SharedPrefHelper.getInstance().putInfo("defaultroomNumber", list.get(position).roomNumber);
            SharedPrefHelper.getInstance().putInfo("defaultstreetAddress",list.get(position).streetAddress);
            SharedPrefHelper.getInstance().putInfo("defaultlongitude",list.get(position).xCoordinate);
            SharedPrefHelper.getInstance().putInfo("defaultlatitude",list.get(position).yCoordinate);
            SharedPrefHelper.getInstance().putInfo("defaultname",list.get(position).name);
            SharedPrefHelper.getInstance().putInfo("defaultsex",list.get(position).sex);
            SharedPrefHelper.getInstance().putInfo("defaultphone",list.get(position).phone);
            SharedPrefHelper.getInstance().putInfo("defaultname",list.get(position).name);
            SharedPrefHelper.getInstance().putInfo("defaultaddressid",list.get(position).useraddrId);
            viewHolder.status.setVisibility(View.VISIBLE);
        }else{
            // Status must be reset here as well, because a recycled view may have shown the label
            // for the default row earlier.
            viewHolder.status.setVisibility(View.GONE);
        }

		return convertView;
	}

	class ViewHolder{
		TextView name; //姓名
        TextView sex;//性别
        TextView phone,city,area,street,housenumber;
        TextView status;
        RelativeLayout relative;
	}


}
