/*
 * Fills one list row per comment record with an avatar, service title, order number, a rating
 * label, the date, a reviewer name shown in full or masked, up to five review photos and a nested
 * list of replies. getView reuses inflated rows through a ViewHolder kept as the view's tag, then
 * rebinds every field, so nothing from a previous item may be left as it was. The fields
 * imgPathlist, path and adapter are shared by all rows and overwritten on each bind, so they only
 * hold values for the row bound last. Photo taps go to the YesCallBack given to setYesCallBack,
 * which must be set before any photo can be tapped.
 */
package com.zalvania.comewell.engineer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.mine.adapter.CommentContentAdapter;
import com.zalvania.comewell.mine.bean.MyCommentInfo;

import java.util.ArrayList;
import java.util.List;

public class AllCommemtAdapter extends BaseAdapter {

	private Context context;
	private List<MyCommentInfo> list;

	public AllCommemtAdapter(List<MyCommentInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyCommentInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listitem_my_comment,
					null);
			holder.my_headimg = (ImageView) convertView
					.findViewById(R.id.my_headimg);
			holder.category_img = (ImageView) convertView
					.findViewById(R.id.category_img);
			holder.reply_img = (ImageView) convertView
					.findViewById(R.id.reply_img);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_service = (TextView) convertView
					.findViewById(R.id.tv_service);
			holder.indent_number = (TextView) convertView
					.findViewById(R.id.indent_number);
			holder.shi_name = (TextView) convertView
					.findViewById(R.id.shi_name);
			holder.listview = (ListView) convertView
					.findViewById(R.id.comment_listview);
			holder.lin = (LinearLayout) convertView
					.findViewById(R.id.llayout_tag);
			holder.mine_integration = (TextView) convertView
					.findViewById(R.id.mine_integration);
			holder.tv_describe = (TextView) convertView
					.findViewById(R.id.tv_describe);
			holder.img_photo1 = (ImageView) convertView
					.findViewById(R.id.img_photo1);
			holder.img_photo2 = (ImageView) convertView
					.findViewById(R.id.img_photo2);
			holder.img_photo3 = (ImageView) convertView
					.findViewById(R.id.img_photo3);
			holder.img_photo4 = (ImageView) convertView
					.findViewById(R.id.img_photo4);
			holder.img_photo5 = (ImageView) convertView
					.findViewById(R.id.img_photo5);
			holder.img_photo_LL = (LinearLayout) convertView
					.findViewById(R.id.img_photo_LL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// imgPathlist is rebuilt from this row's holder on every bind because one list serves all
		// rows; without clear() it would grow by five per call and index i would point at an
		// earlier row's image views.
		imgPathlist.clear();
		imgPathlist.add(holder.img_photo1);
		imgPathlist.add(holder.img_photo2);
		imgPathlist.add(holder.img_photo3);
		imgPathlist.add(holder.img_photo4);
		imgPathlist.add(holder.img_photo5);
		if (!list.get(position).userPhoto
				.contains("http://")) {
			SoftApplication.placeholderImageLoader.displayImage(
					"http://images.example/" + list.get(position).userPhoto,
					holder.my_headimg);
		} else {
			SoftApplication.placeholderImageLoader.displayImage(
					list.get(position).userPhoto, holder.my_headimg);
		}
		holder.category_img.setVisibility(View.GONE);
		holder.tv_service.setText(list.get(position).orderTitle);
		holder.indent_number.setText("（订单编号：" + list.get(position).ordernum + "）");
		// Only the codes "1", "0" and "-1" set the overall rating label, as good, neutral and poor
		// respectively.
		if (list.get(position).evaluate.equals("1")) {
			holder.mine_integration.setText("综合评价：好评");
		} else if (list.get(position).evaluate.equals("0")) {
			holder.mine_integration.setText("综合评价：中评");
		} else if (list.get(position).evaluate.equals("-1")) {
			holder.mine_integration.setText("综合评价：差评");
		}
		holder.reply_img.setVisibility(View.GONE);
		holder.lin.setVisibility(View.GONE);
		holder.tv_date.setText(list.get(position).evaluateDate);
		// All five photo views are hidden first because a recycled row may still show an earlier
		// item's photos; the loop below shows exactly as many as there are paths.
		for (int i = 0; i < 5; i++) {
			imgPathlist.get(i).setVisibility(View.GONE);
		}
		if (list.get(position).storagePath != null
				&& !"".equals(list.get(position).storagePath)) {
			holder.img_photo_LL.setVisibility(View.VISIBLE);
			// storagePath holds comma-separated relative paths; "a.jpg,b.jpg" splits into two
			// entries shown in photos 1 and 2, leaving photos 3 to 5 hidden.
			path = list.get(position).storagePath.split(",");
			for (int i = 0; i < path.length; i++) {
				SoftApplication.placeholderImageLoader.displayImage("http://images.example/"+path[i], imgPathlist.get(i));
				imgPathlist.get(i).setVisibility(View.VISIBLE);
			}
		} else {
			holder.img_photo_LL.setVisibility(View.GONE);
		}
		// position is final, so each listener reports the row it was bound for along with the
		// photo index 0 to 4; rebinding a recycled row replaces these listeners.
		holder.img_photo1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position, 0);
			}
		});
		holder.img_photo2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position, 1);
			}
		});
		holder.img_photo3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position, 2);
			}
		});
		holder.img_photo4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position, 3);
			}
		});
		holder.img_photo5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YesCallBack.callBack(position, 4);
			}
		});
		// isAnonymous "0" shows the full name, "1" keeps only the first character followed by "**"
		// (for example "Abc" becomes "A**"), and a null or empty name shows "***".
		if(list.get(position).name !=null&&!"".equals(list.get(position).name)){
			if("0".equals(list.get(position).isAnonymous)){
				holder.shi_name.setText(list.get(position).name);
				holder.tv_describe.setText(((list.get(position)).name)+"："
						+ list.get(position).evaluateInfo);
			}else if("1".equals(list.get(position).isAnonymous)){
				holder.shi_name.setText(list.get(position).name.substring(0, 1)+"**");
				holder.tv_describe.setText(((list.get(position)).name.substring(0, 1))+"**："
						+ list.get(position).evaluateInfo);
			}
		}else {
			holder.tv_describe.setText("***："
					+ list.get(position).evaluateInfo);
			holder.shi_name.setText("***");
		}
		//回复内容集合
		if(list.get(position).evaluates!= null && !"".equals(list.get(position).evaluates)){
		    adapter=new CommentContentAdapter(list.get(position).evaluates,context);
		}else{
			// A null reply list is replaced by an empty list stored back on the item, so the
			// nested adapter always receives a list and later binds of this item reuse it.
			list.get(position).evaluates=new ArrayList<>();
			adapter=new CommentContentAdapter(list.get(position).evaluates,context);
		}
		holder.listview.setAdapter(adapter);
		// The height is set after the adapter is attached because setListViewHeight reads the row
		// count and rows through listView.getAdapter().
		setListViewHeight(holder.listview);
		return convertView;
	}

	List<ImageView> imgPathlist = new ArrayList<ImageView>();
	Bitmap bitmap = null;
	private CommentContentAdapter adapter;

	private class ViewHolder {
		ImageView my_headimg, category_img, reply_img;
		TextView tv_more, tv_date, mine_integration, tv_service, indent_number,shi_name,
				tv_describe;
		ListView listview;
		LinearLayout lin;
		ImageView img_photo1, img_photo2, img_photo3, img_photo4, img_photo5;
		LinearLayout img_photo_LL;
	}

	/**
	 * 动态设置纵向的ListView高度
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each reply row is built fresh and measured with measure(0, 0), which leaves its size
		// unconstrained, and the heights are summed.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A divider sits between each pair of rows; for example, three 40px rows with a 2px
		// divider give 120 + 2 * 2 = 124.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Receives photo taps as (row position, photo index); set through setYesCallBack.
	 */
	YesCallBack YesCallBack;
	String[] path;

	public static interface YesCallBack {

		void callBack(int position, int postionItem);
	}

	public void setYesCallBack(YesCallBack yesCallBack) {
		this.YesCallBack = yesCallBack;
	}
}
