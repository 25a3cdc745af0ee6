/*
 * Shows a list of CartDetailsInfo rows, each with its title, its quantity, its price prefixed with
 * ¥, an image loaded through the application's shared image loader, and a flag chosen from
 * goodsType. The adapter never changes a quantity itself. A plus or minus tap only passes the row
 * position and that row's current quantity, as text, to the callback registered through
 * setAddCallBack or setReduceCallBack. Rows are read from the list on every bind, so a new count
 * shows only after the caller updates the list and notifies the adapter.
 */
package com.zalvania.comewell.upkeep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.cart.bean.CartDetailsInfo;

import java.util.List;

public class UpkeepAdapter  extends BaseAdapter {
	Context context;//上下文
	private int num = 0;
	/**
	 * Backing rows, held as the caller's own list reference, so edits the caller makes to it
	 * appear after notifyDataSetChanged; it must be non-null because getCount calls size() on it
	 * directly.
	 */
	List<CartDetailsInfo> list;
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call, so it only
	 * means something inside one getView call.
	 */
	private ViewHold hold;
	private EditCallBack EditCallBack;

	public interface EditCallBack {
		public void callBack(int position, String string);
	}

	public void setEditCallBack(EditCallBack editCallBack) {
		this.EditCallBack = editCallBack;
	}

	AddCallBack AddCallBack;
	/**
	 * Receives a tap on a row's plus control, with the row position and that row's quantity at tap
	 * time as a decimal string; for example, position 3 with quantity 2 gives callBack(3, "2").
	 */
	public interface AddCallBack {
		public void callBack(int position, String string);
	}
	public void setAddCallBack(AddCallBack editCallBack) {
		this.AddCallBack = editCallBack;
	}
	ReduceCallBack ReduceCallBack;
	/**
	 * Receives a tap on a row's minus control, with the same position and quantity-string
	 * arguments as AddCallBack.
	 */
	public interface ReduceCallBack {
		public void callBack(int position, String string);
	}
	public void setReduceCallBack(ReduceCallBack editCallBack) {
		this.ReduceCallBack = editCallBack;
	}

	public UpkeepAdapter(List<CartDetailsInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CartDetailsInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the row when rows are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取布局
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(context, R.layout.item_upkeep_listview, null);
			hold.upkeep_name = (TextView) convertView.findViewById(R.id.upkeep_name);
			hold.upkeep_num = (TextView) convertView.findViewById(R.id.upkeep_num);
			hold.upkeep_price = (TextView) convertView.findViewById(R.id.upkeep_price);
			hold.item_upkeep_subtract = (TextView) convertView.findViewById(R.id.item_upkeep_subtract);
			hold.item_upkeep_add = (TextView) convertView.findViewById(R.id.item_upkeep_add);
			hold.itemDetails = (ImageView) convertView.findViewById(R.id.itemDetails);
			hold.item_flag = (ImageView) convertView.findViewById(R.id.item_flag);
			hold.item_zheng = (ImageView) convertView.findViewById(R.id.item_zheng);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		//绑定数据

		hold.upkeep_name.setText(list.get(position).title);
		// quantity is an int, so it is joined to "" to pass text, because setText with an int
		// argument would be taken as a string resource id.
		hold.upkeep_num.setText("" + list.get(position).quantity);
		hold.upkeep_price.setText("¥" + list.get(position).price);



		// 添加商品数量的点击加号方法
		hold.item_upkeep_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// quantity is read when the tap happens, not when the row is bound. AddCallBack is
				// called directly, so setAddCallBack must have been called before any plus tap.
				AddCallBack.callBack(position, list.get(position).quantity + "");
			}
		});

		// 减少商品数量的点击减号方法
		hold.item_upkeep_subtract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like the plus tap, this reads quantity at tap time and requires
				// setReduceCallBack to have been called first.
				ReduceCallBack.callBack(position, list.get(position).quantity + "");
			}
		});

		//加载图片
		SoftApplication.defaultImageLoader.displayImage(list.get(position).image, hold.itemDetails);

		// The literal is on the left, so a null goodsType simply matches nothing. Any value other
		// than the two literals leaves item_flag's background as it already was.
		if("单品".equals(list.get(position).goodsType)){
			hold.item_flag.setBackgroundResource(2130837799);
		}else if("套餐".equals(list.get(position).goodsType)){
			hold.item_flag.setBackgroundResource(2130837800);
		}
		return convertView;
	}

	//项目控件
	class ViewHold {


		TextView upkeep_name;
		TextView upkeep_num;
		TextView upkeep_price;
		TextView item_upkeep_subtract;
		TextView item_upkeep_add;
		ImageView itemDetails;
		ImageView item_flag;
		ImageView item_zheng;
	}
}
