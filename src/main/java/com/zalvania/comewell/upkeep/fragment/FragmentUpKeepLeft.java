/*
 * Shows the maintenance products fetched from the server in a four-column grid and keeps the
 * user's picks in a list below it. initView sends the request; the Handler parses the JSON reply
 * into GridViewList, and initData fills the grid. Tapping a cell toggles the bean's flag, adds or
 * removes the bean in the static ListViewList, swaps its picture through check and resizes the
 * lower list to fit its rows. The same bean objects sit in both lists, so quantity edits in the
 * lower list land on the grid's beans too.
 */
package com.zalvania.comewell.upkeep.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.network.HttpConstant;
import com.zalvania.comewell.framework.network.JsonRunnable;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.upkeep.activity.ActivityUpKeepAfter;
import com.zalvania.comewell.upkeep.bean.UpKeepListViewBean;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.NoRollGridView;

import java.util.ArrayList;
import java.util.List;

public class FragmentUpKeepLeft extends BaseFragment{

	// 下方列表的总高度
	int totalHeight = 0;
	// Gridview控件
	@ViewInject(R.id.Fragment_UpKeep_left_gridview)
	private NoRollGridView mgv;

	@ViewInject(R.id.UpKeep_Lv)
	private ListView mlv;
	private Button commit;
	private Gson gson;
	private LayoutInflater inflater;

	List<UpKeepListViewBean> GridViewList;
	/**
	 * Static, so the chosen products can be read outside this fragment. initView replaces it with
	 * a new empty list each time the view is built, which drops earlier picks.
	 */
	public static List<UpKeepListViewBean> ListViewList;

	private myNoRollGridViewAdapter adapter1;
	private myUpkeepListViewAdapter adapter2;

	/**
	 * Holds the bitmap last decoded by check. check returns this field even when none of its
	 * category branches matches, so it can hold an earlier picture.
	 */
	public Bitmap mBgBitmap = null;

	private View itemview;
	// 品类
	private String category = "kongtiao";

	private String mToken;

	UpKeepListViewBean ulvb;

	/**
	 * Receives results posted by the JsonRunnable started in getUpKeep: -1 shows a timeout toast,
	 * 11 carries the JSON body of the maintenance list, and -2 carries a message shown as a long
	 * toast while an activity is attached.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {
			case -1:
				showToast("网络连接超时");
				break;
			case 11:
				// Gson maps the reply's object array into UpKeepListViewBean entries. A null
				// result or a missing array skips the branch, which leaves the grid empty.
				Info mInfo = gson.fromJson(msg.obj.toString(),
						Info.class);
				if (mInfo != null && mInfo.object != null) {
					GridViewList = new ArrayList<UpKeepListViewBean>();
					GridViewList.clear();
					GridViewList.addAll(mInfo.object);

					// initData attaches the grid adapter and its click handler. Right after it the
					// tips link gets its listener, so the link does nothing until this reply has
					// arrived.
					initData();

					// 通往保养小提示
					upkeep_web.setOnClickListener(FragmentUpKeepLeft.this);
				
				}
				break;
			case -2: 
				// The fragment may be detached before the message arrives, so the toast is skipped
				// when there is no activity.
				if (getActivity() != null) {
					Toast.makeText(getActivity().getApplicationContext(),
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			

			default:
				break;
			} 
		};
	};
	

	/**
	 * 获得token
	 */
	public void setMToken(String mToken) {
		// Must be called before the fragment's view is built, because initView sends the request
		// with this token straight away.
		this.mToken = mToken;
	}
	/**
	 * 保养小提示
	 */
	@ViewInject(R.id.upkeep_web)
	private TextView upkeep_web;

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upkeep_left, container, false);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		// Fills the @ViewInject fields from this fragment's own view; mgv, mlv and upkeep_web are
		// null until this call.
		ViewUtils.inject(this, container);
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// The next button belongs to the hosting activity's layout, not this fragment's. Making
		// this fragment its listener replaces the listener the activity set earlier.
		commit = (Button) getActivity().findViewById(
				R.id.UpKeep_lactivity_next);
		// 绑定commit的监听
		commit.setOnClickListener(this);
		ListViewList = new ArrayList<UpKeepListViewBean>();
		// 连接服务器获取保养数据
		getUpKeep();
	}
	
	@Override
	public void onResume() {

		// A new adapter over the shared ListViewList is attached on every resume, so the lower
		// list shows selections made before a pause. Grid clicks call adapter2 and rely on it
		// being set here.
		adapter2 = new myUpkeepListViewAdapter(ListViewList);
		mlv.setAdapter(adapter2);
		
		super.onResume();
	}
	

	public void initData() {

		// GridViewList must already hold the server data; this method runs from the handler's
		// success branch.
		adapter1 = new myNoRollGridViewAdapter(GridViewList);
		mgv.setAdapter(adapter1);

		// Fixes the grid height to the total of its rows, so every row is laid out at full height.
		setListViewHeight(mgv);

		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0,
					View arg1, final int arg2, long arg3) {
			
				// A false flag means the product is not chosen yet, so it is added to the lower
				// list with quantity 1. A true flag means it is chosen, so it is removed. Either
				// way the flag is flipped afterwards.
				if (!GridViewList.get(arg2).flag ) {
				
					// 获得点击的位置产品的名字和价格
					GridViewList.get(arg2).productName = GridViewList.get(
							arg2).productName;
					GridViewList.get(arg2).price = GridViewList.get(arg2)
							.price;
					//默认为1
					GridViewList.get(arg2).quantity = 1;

					ListViewList.add(GridViewList.get(arg2));
					
		
					// The category comes from the first two characters of the product name, so
					// names need at least two characters. An unrecognised prefix falls back to
					// kongtiao.
					if (GridViewList.get(arg2).productName.substring(0,
							2).equals("空调")) {
						category = "kongtiao";
					} else if (GridViewList.get(arg2).productName.substring(
							0, 2).equals("冰箱")) {
						category = "bingxiang";
					} else if (GridViewList.get(arg2).productName.substring(
							0, 2).equals("洗衣")) {
						category = "xiyiji";
					} else if (GridViewList.get(arg2).productName.substring(
							0, 2).equals("油烟")) {
						category = "chouyouyanji";
					} else {
						category = "kongtiao";
					}
				} else {
					category = "kongtiao";
					ListViewList.remove(GridViewList.get(arg2));
				}

				GridViewList.get(arg2).flag = !GridViewList
						.get(arg2).flag;
				// Only the tapped cell is redrawn. check reads the flag just flipped, so it
				// returns the _pre picture after a select and the plain picture after a deselect.
				arg1.findViewById(R.id.item_UpKeep_GridView_imageview)
						.setBackgroundDrawable(
								new BitmapDrawable(check(GridViewList
										.get(arg2))));
				
				if (ListViewList != null) {
					mlv.setVisibility(View.VISIBLE);
				}

				// 得到总高
				totalHeight = 0;
				// Every row is inflated and measured with an unspecified size. For example, three
				// chosen products of 120 px each give a list height of 360 px.
				for (int i = 0; i < adapter2.getCount(); i++) {
					View listItem = adapter2.getView(i, null, mlv);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = mlv.getLayoutParams();
				params.height = totalHeight;
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
				mp.setMargins(10, 10, 10, 10);

				mlv.setLayoutParams(params);
				// adapter2 wraps the same ListViewList, so getCount above already counted the
				// change and this call only refreshes the visible rows.
				adapter2.notifyDataSetChanged();
			}

		});
	}

	/**
	 * GridView数据适配器
	 */
	public class myNoRollGridViewAdapter extends BaseAdapter {
		private List<UpKeepListViewBean> list;

		/**
		 * 构造函数
		 * 
		 * @param list
		 *            保养数据集合
		 */
		public myNoRollGridViewAdapter(List<UpKeepListViewBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public UpKeepListViewBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_upkeep_gridview, null);
			TextView mtv1 = (TextView) view
					.findViewById(R.id.item_UpKeep_GridView_textview1);
			TextView mtv2 = (TextView) view
					.findViewById(R.id.item_UpKeep_GridView_textview2);
			ImageView mimg = (ImageView) view
					.findViewById(R.id.item_UpKeep_GridView_imageview);
			mtv1.setText(list.get(position).productName);
			mtv2.setText(list.get(position).price);
			mimg.setBackgroundDrawable(new BitmapDrawable(check(list
					.get(position))));
			if (mBgBitmap != null && mBgBitmap.isRecycled()) {
				mBgBitmap.recycle();
				mBgBitmap = null;
			}
			System.gc();
			return view;
		}

	}

	/**
	 * 下面ListView的适配器
	 */
	public class myUpkeepListViewAdapter extends BaseAdapter {
		private List<UpKeepListViewBean> list;

		/**
		 * 构造函数
		 * 
		 * @param list
		 *            保养数据集合
		 */
		public myUpkeepListViewAdapter(List<UpKeepListViewBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public UpKeepListViewBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each row is inflated anew, so the plus and minus listeners capture this position's
			// bean and its count view.
			View view = inflater.inflate(R.layout.item_upkeep_s2_listview,
					null);
			TextView name = (TextView) view
					.findViewById(R.id.item_UpKeep_Order_S2_tv1);
			TextView price = (TextView) view
					.findViewById(R.id.item_UpKeep_Order_S2_tv3);
			ImageView add = (ImageView) view
					.findViewById(R.id.item_UpKeep_Order_S2_add);
			ImageView reduce = (ImageView) view
					.findViewById(R.id.item_UpKeep_Order_S2_reduce);
			name.setText(list.get(position).productName);
			price.setText(list.get(position).price);

			final TextView num = (TextView) view
					.findViewById(R.id.item_UpKeep_Order_S2_num);
			num.setText("" + list.get(position).quantity);
			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The count is read back from the TextView, incremented and written to the
					// bean, so the bean's quantity follows what is shown.
					int numadd = Integer.parseInt(num.getText()
							.toString());

					numadd += 1;
					num.setText(numadd + "");
					list.get(position).quantity = numadd;

				}
			});

			reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int numreduce = Integer.parseInt(num.getText()
							.toString());
					// The quantity does not go below 1. For example, 3 becomes 2, 2 becomes 1, and
					// a further press shows a toast while the bean keeps 1.
					if (numreduce > 1) {
						numreduce -= 1;
						num.setText(numreduce + "");
					} else {
						Toast.makeText(FragmentUpKeepLeft.this.getActivity(),
								"数量至少为1", Toast.LENGTH_LONG).show();
						numreduce = 1;
					}
					list.get(position).quantity = numreduce;
				}
			});

			return view;
		}

	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.UpKeep_lactivity_next:
			// An empty selection only shows a toast. Otherwise ActivityUpKeepAfter is opened
			// without extras.
			if (ListViewList.size() == 0) {
				Toast.makeText(context, "请选选择品类", Toast.LENGTH_LONG).show();
			} else {
				Intent in = new Intent(getActivity(),
						ActivityUpKeepAfter.class);
				startActivity(in);
			}
			break;
		// The tips entry opens FeedbackActivity with the category of the last tapped product and a
		// fixed engineerid label.
		case R.id.upkeep_web:
			Intent in = new Intent(getActivity(),
					FeedbackActivity.class);
			in.putExtra("category", category);
			in.putExtra("engineerid", "保养小提示");
			startActivity(in);
			break;
		}
	}
	// 根据flag的不同切换图片和字
	public Bitmap check(UpKeepListViewBean upkeep) {
		// Images are decoded at a third of their width and height (inSampleSize 3). When LogOSInfo
		// returns true, 16-bit ARGB_4444 pixels and purgeable decoding are used as well.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 3;
		if (LogOSInfo()) {
			Log.e("", "低版本");
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
		}
		// 空调
		if (upkeep.category.substring(0, 2).equals("空调")) {
			if (upkeep.flag) {
				// 空调-挂
				if (upkeep.productName.substring(0, 4).equals("空调-挂")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.kongtiao_pre, opts);
				}
				// 空调-柜机
				else {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.kongtiaoguiji_pre, opts);
				}
			} else {
				// 空调-挂
				if (upkeep.productName.substring(0, 4).equals("空调-挂")) {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.kongtiao, opts);
				}
				// 空调-柜机
				else {
					mBgBitmap = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.kogntiaoguiji, opts);
				}
			}
		} 
		// 冰箱
		else if (upkeep.category.substring(0, 2).equals("冰箱")) {
			if (upkeep.flag) {
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.bingxiang_pre, opts);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.bingxiang, opts);
			}
		} 
		// 洗衣机
		else if (upkeep.category.substring(0, 2).equals("洗衣")) {
			if (upkeep.flag) {
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.xiyiji_pre, opts);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.xiyiji, opts);
			}
		} 
		// 油烟机
		else if (upkeep.category.equals("油烟机")) {
			if (upkeep.flag) {
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.youyanji_pre, opts);
			} else {
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.youyanji, opts);
			}
		} 
		return mBgBitmap;
	}

	// 初始化gridview的高度
	@SuppressLint("NewApi")
	public void setListViewHeight(GridView listView) {
		int totalHeight = 0;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int len = 0;
		// 每四项分一行，需要求出行数
		if (listAdapter.getCount() % 4 == 0) {
			len = listAdapter.getCount() / 4;
		} else {
			len = listAdapter.getCount() / 4 + 1;
		}
		// 根据行数求出高度
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
	
	/**
	 *	获得服务器上的保养的信息 
	 */
	private void getUpKeep(){
		// With no network only a toast is shown and no request is sent, so the grid stays empty.
		if (!NetUtil
				.isNetDeviceAvailable(FragmentUpKeepLeft.this.getActivity())) {
			showToast(getString(R.string.network_is_not_available));
		}else{
		// The request runs on the executor and posts its outcome to hand with success code 11,
		// which the handler's switch matches.
		RequestExecutor.execute(new JsonRunnable("HTTPGET",
				FragmentUpKeepLeft.this.hand, HttpConstant.UpKeepOrder, null,
				mToken, 11));
		}
	}
	/**
	 * Gson target for the reply; its single field maps the JSON key object.
	 */
	class Info{
		List<UpKeepListViewBean> object;
	}
	

}
