/*
 * Binds a list of AddressInfo to address rows that carry edit, delete and select controls, and
 * forwards taps on them to three caller-supplied callbacks together with the row position. Rows
 * are recycled through a ViewHolder kept in each view's tag. The row whose defaultStatus is true
 * also gets a status label and a different select background, and whenever it is bound it copies
 * its fields into SharedPrefHelper under default* keys. The setters must be called before rows can
 * be tapped, since each callback field starts as null.
 */
package com.zalvania.comewell.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference; the owner changes it and calls notifyDataSetChanged to refresh rows.
	 */
	private final List<AddressInfo> list;

	public AddressAdapter(Context context, List<AddressInfo> list) {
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
		// The id is just the position, not the address's useraddrId.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its child views looked up only when there is no recycled view;
        // otherwise the cached holder is taken from the tag.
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
            viewHolder.address_editer = (LinearLayout)convertView.findViewById(R.id.address_editer);
            viewHolder.address_delete = (LinearLayout)convertView.findViewById(R.id.address_delete);
            viewHolder.select = (TextView)convertView.findViewById(R.id.select);
    	    
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.name.setText(list.get(position).name);
        viewHolder.sex.setText(list.get(position).sex);
        viewHolder.phone.setText(list.get(position).phone);
        // When city is null or "", the province is shown instead. For example, city "" and
        // province "P" displays "P".
        if(list.get(position).city != null && !list.get(position).city.equals("")) {
            viewHolder.city.setText(list.get(position).city);
        } else {
            viewHolder.city.setText(list.get(position).province);
        }
        viewHolder.area.setText(list.get(position).area);
        viewHolder.street.setText(list.get(position).streetAddress);
        viewHolder.housenumber.setText(list.get(position).roomNumber);

        // These writes run on every bind of the default row, including when it scrolls back into
        // view. If more than one row had defaultStatus true, the values from the row bound last
        // would remain.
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
            // The select control's background tells the default row apart from the others.
            viewHolder.select.setBackgroundResource(R.drawable.bg_usual_address_status);
        }else{
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.select.setBackgroundResource(R.drawable.bg_usual_address_status0);
        }

        // Listeners are replaced on every bind so that a recycled row reports its current
        // position, which is captured through the final parameter.
        viewHolder.address_editer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditerCallBack.callBacks(position);
            }
        });

        viewHolder.address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteCallBack.callBack(position);
            }
        });

        viewHolder.select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectrCallBack.callBackss(position);

            }
        });

		return convertView;
	}

	class ViewHolder{
		TextView name; //姓名
        TextView sex;//性别
        TextView phone,city,area,street,housenumber;
        TextView status,select;
        LinearLayout address_editer,address_delete;
	}

    /**
     * Each callback field has the same name as its interface. Inside getView Java resolves that
     * name to the field, so calls go to whatever instance the setter stored.
     */
    public interface DeleteCallBack {
        void callBack(int postion);
    }
    DeleteCallBack DeleteCallBack;
    /**
     * Sets the receiver for delete taps. Each row's delete area calls it with that row's position.
     */
    public void setDeletCallBack(DeleteCallBack DeleteCallBack) {
        this.DeleteCallBack = DeleteCallBack;
    }

    public interface EditerCallBack {
        void callBacks(int postion);
    }
    EditerCallBack EditerCallBack;
    /**
     * Sets the receiver for edit taps. Each row's edit area calls it with that row's position.
     */
    public void setEditerCallBack(EditerCallBack EditerCallBack) {
        this.EditerCallBack = EditerCallBack;
    }

    public interface SelectrCallBack {
        void callBackss(int postion);
    }
    SelectrCallBack SelectrCallBack;
    /**
     * Sets the receiver for select taps, called with the row's position.
     */
    public void setSelectCallBack(SelectrCallBack SelectrCallBack) {
        this.SelectrCallBack = SelectrCallBack;
    }

}
