/*
 * Binds each cart group (one CartInfo per row) to a row with the enterprise name, the total price,
 * a group select toggle and a nested ListView of the group's items, driven by a fresh
 * CartDetailsAdapter. Add and reduce taps in the nested list come back through
 * CartDetailsAdapter's callbacks and are passed on here with the group position added. Confirm and
 * delete taps report only the group position. Selection state lives in the shared CartInfo and
 * child objects, so the group toggle writes through to the children and then redraws both levels.
 */
package com.zalvania.comewell.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.cart.bean.CartInfo;

import java.util.List;

public class CartAdapter extends BaseAdapter {
	List<CartInfo> list;
	private Context context;
	/**
	 * Replaced on every getView call, so it holds the child adapter of the row bound most
	 * recently, not of any particular row.
	 */
	CartDetailsAdapter adapter;
	 
	AddCallBack2 AddCallBack2;
	ReduceCallBack2 ReduceCallBack2;
	 DeleteCallBack DeleteCallBack;
	  OrderCallBack OrderCallBack;
	
	public CartAdapter(Context context, List<CartInfo> listes) {
		super();
		this.context = context;
		this.list = listes;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CartInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewhold holder = null;
		// A new child adapter is built on every bind, even for a recycled row, so the nested list
		// always shows this group's maintains list.
		adapter = new CartDetailsAdapter(context, list.get(position).maintains);
		
		if (convertView == null) {
			holder =new viewhold();
			 convertView = View.inflate(context, R.layout.adapter_cart, null);
			 holder.deleteGroup=(RelativeLayout)convertView.findViewById(R.id.delete_servicegroup);
			 holder.makesure=(TextView)convertView.findViewById(R.id.makesure);
			 holder.mlv=(ListView)convertView.findViewById(R.id.mlv);
			 holder.selectGroup=(ImageView)convertView.findViewById(R.id.select_servicegroup);
			 holder.serviceGroup=(TextView)convertView.findViewById(R.id.servicegroup);
			 holder.totalPrice=(TextView)convertView.findViewById(R.id.totalprice);
			convertView.setTag(holder);
		}else{
			holder=(viewhold) convertView.getTag();
		}
		holder.serviceGroup.setText(list.get(position).enterprise.name);
		holder.totalPrice.setText("¥"+list.get(position).totalPrice+"");
		holder.mlv.setVisibility(View.VISIBLE);
		holder.mlv.setAdapter(adapter); 
		// Must run after setAdapter because it measures the rows of whatever adapter the list
		// holds, so the nested list inside this row is sized to show all its items.
		setListViewHeight(holder.mlv);
		
		adapter.setAddCallBack(new CartDetailsAdapter.AddCallBack() {
			
			@Override
			public void callBack( int num) {
				// The second argument is what CartDetailsAdapter passes, which is the tapped
				// child's row index, so listeners get (group position, child index).
				AddCallBack2.callBack( position, num); 
			}
		});
		adapter.setReduceCallBack(new CartDetailsAdapter.ReduceCallBack() {
			
			@Override
			public void callBack( int num) {
				ReduceCallBack2.callBack( position, num);
			}
		});
		
		// The group flag is cascaded to every child's itemselect only when the group is clicked,
		// so a child toggle survives this row being bound again.
		if (list.get(position).select) {
			holder.selectGroup.setBackgroundResource(R.drawable.selectpress);
		} else {
			holder.selectGroup.setBackgroundResource(R.drawable.selectnormal);
		}
		
		holder.selectGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flip the group flag, cascade it to every child's itemselect, then redraw both
				// levels so children pick up the new values.
				list.get(position).select = !(list.get(position).select);
				for (int i = 0; i < list.get(position).maintains.size(); i++) {
					list.get(position).maintains.get(i).itemselect = list.get(position).select;
				}
				// Uses the field, so it redraws the child adapter from the latest bind; the outer
				// notify that follows rebinds every row and rebuilds each child adapter from the
				// updated itemselect values.
				adapter.notifyDataSetChanged();//通知子item适配器更新 
				notifyDataSetChanged();//通知父item适配器更新 
			}
		});
	
		holder.makesure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Throws NullPointerException if setOrderCallBack was never called; the same holds
				// for the delete, add and reduce callbacks.
				OrderCallBack.callBack(position);
			}
		});
		holder.deleteGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DeleteCallBack.callBack(position);
			}
		});

		return convertView;
	}
	/**
	 * Fixes the list's height to the sum of every row's measured height plus dividers, e.g. three
	 * rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px; returns early when no adapter
	 * is set.
	 */
	public void setListViewHeight(ListView listView) { 
        // 获取listview的adapter 
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) { 
            return; 
        } 
        int totalHeight = 0;
       
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
            // Each row is built fresh with no recycled view and measured with unspecified specs
            // (0, 0), so its natural height is used.
            View listItem = listAdapter.getView(i, null, listView); 
            // 计算子项View 的宽高 
            listItem.measure(0, 0);  
            // 统计所有子项的总高度 
            totalHeight += listItem.getMeasuredHeight();  
        }   
   
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // Dividers sit only between rows, hence count − 1 of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
        // listView.getDividerHeight()获取子项间分隔符占用的高度 
        // params.height最后得到整个ListView完整显示需要的高度 
        listView.setLayoutParams(params); 
    } 
	
	/**
	 * Holds the row's child views in the view tag, so recycled rows skip findViewById.
	 */
	class viewhold { 
		TextView serviceGroup;
		RelativeLayout deleteGroup;
		ImageView selectGroup;
		ListView mlv;
		TextView totalPrice;
		TextView makesure;


	}
	public void setAddCallBack2(AddCallBack2 addCallBack2) {
		AddCallBack2 = addCallBack2;
	}

	public void setReduceCallBack2(ReduceCallBack2 reduceCallBack2) {
		ReduceCallBack2 = reduceCallBack2;
	}
	/**
	 * 添加数量
	 *
	 */
	public interface AddCallBack2 {
		void callBack(int position,int newNum);
	}
	/**
	 * 减少数量
	 *
	 */
	public interface ReduceCallBack2 {
		void callBack(int position,int newNum);
	}
	public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
		DeleteCallBack = deleteCallBack;
	}

	public interface DeleteCallBack {
		void callBack(int position);
	}

	public void setOrderCallBack(OrderCallBack orderCallBack) {
		OrderCallBack = orderCallBack;
	}

	/**
	 * 结算
	 */
	public interface OrderCallBack {
		void callBack(int position);
	}
}
