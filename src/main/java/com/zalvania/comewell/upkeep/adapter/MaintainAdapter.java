/*
 * Shows maintenance detail items with a title, price, image and quantity, and gives each row add
 * and reduce buttons. Clicks are passed out through the AddCallBack and ReduceCallBack interfaces,
 * which the owning screen registers with the setters. The adapter changes no quantity itself; it
 * only reports the row position and the quantity text currently shown. The setters need to be
 * called before rows are clicked, because the click handlers call the stored callback directly.
 */
package com.zalvania.comewell.upkeep.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.upkeep.bean.MaintainDetailInfo;

import java.util.List;

public class MaintainAdapter extends BaseAdapter {
	private List<MaintainDetailInfo> list;
	private Context context;
	/**
	 * Receivers for the add and reduce clicks; each stays null until its setter is called.
	 */
	MaintainAdapter.AddCallBack AddCallBack;
	MaintainAdapter.ReduceCallBack ReduceCallBack;

	public void setAddCallBack(MaintainAdapter.AddCallBack addCallBack) {
		AddCallBack = addCallBack;
	}

	public void setReduceCallBack(MaintainAdapter.ReduceCallBack reduceCallBack) {
		ReduceCallBack = reduceCallBack;
	}

	public MaintainAdapter(Context context, List<MaintainDetailInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		Log.e("Adapter", list.size() + "");
		return list.size();
	}

	@Override
	public MaintainDetailInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder and position are final so the click listeners below can capture them.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MaintainAdapter.viewhold holder;
		if (convertView == null) {
			holder = new MaintainAdapter.viewhold(this);
			convertView = View.inflate(context,
					R.layout.maintain_details_lv_item1, null);
			holder.DetailsAdd = (ImageView) convertView
					.findViewById(R.id.maintain_details_add);
			holder.DetailsImg = (ImageView) convertView
					.findViewById(R.id.maintain_details_lv_img);
			holder.DetailsInput = (TextView) convertView
					.findViewById(R.id.maintain_details_input);
			holder.DetailsPrice1 = (TextView) convertView
					.findViewById(R.id.maintain_details_lv_price1);
			holder.DetailsPrice2 = (TextView) convertView
					.findViewById(R.id.maintain_details_lv_price2);
			holder.DetailsReduce = (ImageView) convertView
					.findViewById(R.id.maintain_details_reduce);
			holder.DetailsTitle = (TextView) convertView
					.findViewById(R.id.maintain_details_lv_title);
			convertView.setTag(holder);
		} else {
			holder = (MaintainAdapter.viewhold) convertView.getTag();
		}
		holder.DetailsPrice2.setText(list.get(position).price);
		holder.DetailsTitle.setText(list.get(position).title);
		SoftApplication.defaultImageLoader.displayImage(list.get(position).image,
				holder.DetailsImg);
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so a recycled row reports its current position.
		holder.DetailsAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity string is read from the input view at click time, so it is whatever
				// the last bind wrote or whatever has been set on that view since.
				AddCallBack.callBack(v, position,
						holder.DetailsInput.getText().toString());
			}
		});
		holder.DetailsReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReduceCallBack.callBack(v, position,
						holder.DetailsInput.getText().toString());
			}
		});
		// Quantity is written after the listeners are set and is turned into text by
		// concatenation; a quantity of 3 shows "3", which is what the callbacks later receive.
		holder.DetailsInput.setText("" + list.get(position).quantity);
		return convertView;
	}

	/**
	 * In callBack, v is the clicked button, i is the row position and s is the quantity text shown
	 * in that row.
	 */
	public interface AddCallBack {

		void callBack(View v, int i, String s);
	}

	public interface ReduceCallBack {

		void callBack(View v, int i, String s);
	}

	static class viewhold {
		TextView DetailsPrice1;

		TextView DetailsPrice2;

		TextView DetailsInput;

		TextView DetailsTitle;

		ImageView DetailsAdd;

		ImageView DetailsReduce;

		ImageView DetailsImg;

		final MaintainAdapter owner;

		viewhold(MaintainAdapter maintainadapter) {
			owner = maintainadapter;
		}
	}
}
