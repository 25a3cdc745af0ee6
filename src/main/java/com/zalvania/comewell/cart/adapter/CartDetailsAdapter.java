/*
 * Binds each cart item of one group to a row with its title, quantity, price, image, type badge
 * and select toggle. Add and reduce taps do not change the quantity here; they only pass the row
 * index to the callbacks that CartAdapter sets on every bind. The select toggle flips the item's
 * itemselect in the shared list and redraws, and the icon is picked from that field on each bind.
 */
package com.zalvania.comewell.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.cart.bean.CartDetailsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器<p>
 */
public class CartDetailsAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced by the constructor argument, which is kept by reference,
	 * so toggles write straight into the caller's items.
	 */
	List<CartDetailsInfo> list = new ArrayList<CartDetailsInfo>();
	private Context context;

	AddCallBack AddCallBack;
	ReduceCallBack ReduceCallBack;

	public CartDetailsAdapter( Context context,List<CartDetailsInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHold hold = null;
		if (convertView == null) {
			hold = new viewHold();
			convertView = View.inflate(context, R.layout.adapter_cartitem, null);
			 hold.itemAdd=(ImageView)convertView.findViewById(R.id.item_add);
			 hold.itemDetails=(ImageView)convertView.findViewById(R.id.item_details);
			 hold.itemInput=(TextView)convertView.findViewById(R.id.item_input);
			 hold.itemPrice=(TextView)convertView.findViewById(R.id.item_price);
			 hold.itemReduce=(ImageView)convertView.findViewById(R.id.item_reduce);
			 hold.itemTitle=(TextView)convertView.findViewById(R.id.item_title);
			 hold.itemZheng=(ImageView)convertView.findViewById(R.id.item_zheng);
			 hold.selectItem=(ImageView)convertView.findViewById(R.id.select_item);
			 hold.itemflag=(ImageView)convertView.findViewById(R.id.itemflag);
			convertView.setTag(hold);
		}else{
			hold=(viewHold) convertView.getTag();
		}
		hold.itemTitle.setText(list.get(position).title);
		hold.itemInput.setText(list.get(position).quantity+"");
		hold.itemPrice.setText("¥"+list.get(position).price+"");
		// Images load through the application-wide loader into the recycled ImageView.
		SoftApplication.defaultImageLoader.displayImage(list.get(position).image,hold.itemDetails);
		// Only these two goodsType values set a badge; for any other value a recycled row keeps
		// the badge it showed before.
		if ("单品".equals(list.get(position).goodsType)) {
			hold.itemflag.setBackgroundResource(R.drawable.item_delicious);
		}else if ("套餐".equals(list.get(position).goodsType)) {
			hold.itemflag.setBackgroundResource(R.drawable.package_delicious);
		}
		hold.itemAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Passes the row index, not a quantity; throws NullPointerException if no add
				// callback has been set.
				AddCallBack.callBack(position);
			}
		});
		hold.itemReduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ReduceCallBack.callBack(position);
			}
		});
		hold.selectItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles only this item; only a tap on the group rewrites it from the group flag.
				list.get(position).itemselect = !(list.get(position).itemselect);
				// Redraws only this nested list; the group's select icon in CartAdapter does not
				// change when one child is toggled.
				notifyDataSetChanged();
			}
		});
		// Set on every bind rather than only on inflate, so a recycled row never shows the
		// previous item's state.
		if (list.get(position).itemselect) {
			hold.selectItem.setBackgroundResource(R.drawable.selectpress);
		} else {
			hold.selectItem.setBackgroundResource(R.drawable.selectnormal);
		}
        
        
		return convertView;
	}
	/**
	 * Holds the row's child views in the view tag, so recycled rows skip findViewById.
	 */
	class viewHold { 
		 ImageView selectItem;
		 ImageView itemDetails;
		 TextView itemTitle;
		 ImageView itemZheng;
		 TextView itemPrice;
		 ImageView itemAdd;
		 TextView itemInput;
		 ImageView itemReduce;
		 ImageView itemflag;
	}

	public void setAddCallBack(AddCallBack addCallBack) {
		AddCallBack = addCallBack;
	}

	public void setReduceCallBack(ReduceCallBack reduceCallBack) {
		ReduceCallBack = reduceCallBack;
	}
/**
 * 添加数量
 *
 */
public interface AddCallBack   {
	void callBack(int position);
}
/**
 * 减少数量
 *
 */
public interface ReduceCallBack {
	void callBack(int position);
}
}
