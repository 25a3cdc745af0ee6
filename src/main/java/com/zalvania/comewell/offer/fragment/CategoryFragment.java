/*
 * Shows a grid of appliance categories for one category type and reports taps to the host
 * activity. Each time the fragment becomes visible it requests the category names using the type
 * and token stored by setCategoryNameList. The Handler then turns the JSON reply into CategoryInfo
 * items, installs GridViewAdapter, sizes the grid and wires the click listener. Both the adapter
 * and the listener draw icons through check(), which chooses a drawable from each item's name and
 * click flag. A reply code of -9 instead logs the user out and closes all activities.
 */
package com.zalvania.comewell.offer.fragment;

import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.main.bean.CategoryInfo;
import com.zalvania.comewell.offer.activity.FixOrderActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.NoRollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps state that the adapter, the click listener and check() all share: the fetched category
 * list, the last tapped cell and its index, and the last decoded icon bitmap.
 */
public class CategoryFragment extends BaseFragment {
	
	/**
	 * Filled by ViewUtils.inject in initView. The Handler dereferences it when a reply arrives, so
	 * injection has to have happened before any category message is handled.
	 */
	@ViewInject(R.id.gv) NoRollGridView mgv; 
	/**
	 * Taken from the activity in initView and used by GridViewAdapter.getView to inflate every
	 * cell.
	 */
	LayoutInflater inflater;
	/**
	 * Sent as the categoryType query parameter by getFixOrder. Only setCategoryNameList assigns
	 * it.
	 */
	private String categoryType;
	
	/**
	 * Passed to HttpRequestTask with every category request.
	 */
	String mToken;
	UserTokenInfo userToken;
	/**
	 * Receives each tapped CategoryInfo after its click flag has been toggled.
	 */
	OnClickNoRollGridViewCallBack callback;
	
	/**
	 * Replaced by a new instance each time the Handler receives a message, before parsing.
	 */
	Gson gson;
	
	/**
	 * Gson target for the category reply. The JSON must hold an array of strings under the key
	 * object: for example {"object":["A","B"]} yields a two-element list.
	 */
	class Info {
		List<String> object;
	}
	
	/**
	 * Once GridViewAdapter is built, this is the same list instance as CategoryNameList, because
	 * the adapter constructor writes here and its methods read from here.
	 */
	public List<CategoryInfo> list;
	
	/**
	 * Holds the bitmap from the most recent check() call. Every call overwrites it, so it only
	 * refers to the last icon decoded.
	 */
	public Bitmap mBgBitmap = null;
	
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to container; the framework adds the returned view itself.
		View v = inflater.inflate(R.layout.fragment_bigapplicances, container, false);
		return v;
	}

	@Override
	protected void initView(View v, Bundle savedInstanceState) {
		// Binds the @ViewInject fields, such as mgv, from the inflated layout.
		ViewUtils.inject(this, v);
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (CategoryNameList == null) {
			
		}
	}

	@Override
	protected void onclickEvent(View v) {
	
	}
	
	/**
	 * Null until the first successful reply. Each success builds a brand-new list of unselected
	 * items, so any earlier selection is dropped when the fragment refetches.
	 */
	List<CategoryInfo> CategoryNameList;
	
	/**
	 * Stores the type and token that the next request will use. Call this before the fragment
	 * becomes visible, because setUserVisibleHint sends the request at that moment and reads these
	 * fields.
	 */
	public void setCategoryNameList(String categoryType,String token) {
		this.categoryType = categoryType;
		this.mToken = token;
		LogOSInfo();
	}
	
	/**
	 * A listener set here is replaced by the host activity once a category reply is handled.
	 */
	public void setOnClickNoRollGridViewCallBack(OnClickNoRollGridViewCallBack callback) {
		this.callback = callback;
	}
	
	/**
	 * Adapter over the category list. The constructor stores the list in the outer list field, so
	 * the fragment and adapter share one instance, and a click flag changed by the listener
	 * appears in the next getView.
	 */
	public class GridViewAdapter extends BaseAdapter{
		public GridViewAdapter(List<CategoryInfo> list) {
			CategoryFragment.this.list = list;
		}

		@Override
		public int getCount() {
			// A null list here would throw NullPointerException. The Handler only builds the
			// adapter with a list it has just filled.
			return list.size();
		}

		@Override
		public CategoryInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids only identify cells within the current list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh cell and decodes a fresh icon, so the icon follows the
			// item's click flag at the moment of drawing.
			View itemView = inflater.inflate(R.layout.item_fix_order_every_fragment, null);
			TextView tvName = (TextView) itemView.findViewById(R.id.itemName);
			ImageView tvCheck = (ImageView) itemView.findViewById(R.id.image);
 
			tvName.setText(list.get(position).categoryName);
			
			// check() chooses the drawable from the item's name and click flag. The returned
			// bitmap is wrapped in a new BitmapDrawable for this cell.
			tvCheck.setBackgroundDrawable(new BitmapDrawable(check(list.get(position))));
			
			if(mBgBitmap != null && mBgBitmap.isRecycled()){
				mBgBitmap.recycle();
				mBgBitmap = null;
			}
			System.gc();
			return itemView;
		}
	}

	/**
	 * The cell view and list index of the most recently tapped item. The click listener uses them
	 * to deselect that item when a different cell is tapped. Both stay at their defaults until the
	 * first tap.
	 */
	View itemview;
	int position;
	
	/**
	 * Maps a category to an icon bitmap. Each listed name has a pair of drawables: the _pre one
	 * when click is true and the plain one otherwise. Any other name falls through to the default
	 * pair at the end. Example: an item named 空调 with click true decodes kongtiao_pre. The result
	 * is also kept in mBgBitmap.
	 */
	public Bitmap check(CategoryInfo categoryName) {
		// One options object is shared by whichever decode branch runs below.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A sample size above 1 makes the decoder produce a reduced image, so each icon uses only
		// a fraction of its full-size pixel memory.
		opt.inSampleSize = 3;
		// When LogOSInfo() returns true (logged as low version), icons decode with ARGB_4444
		// pixels, which take two bytes each instead of four for ARGB_8888. Purgeable, shareable
		// input is also requested in that case.
		if (LogOSInfo()) {
			Log.e("","低版本");
			opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
		}
	
		// Names are compared with exact equals, so a label that differs by even one character gets
		// the default icon. A null categoryName throws NullPointerException at this first
		// comparison.
		if(categoryName.categoryName.equals("空调")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiao_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiao, opt);
			}
		}else if(categoryName.categoryName.equals("冰柜")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.binggui_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.binggui, opt);
			}
		}else if(categoryName.categoryName.equals("冰箱")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang, opt);
			}
		}else if(categoryName.categoryName.equals("彩电")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshi, opt);
			}
		}else if(categoryName.categoryName.equals("热水器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi, opt);
			}
		}else if(categoryName.categoryName.equals("洗衣机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji, opt);
			}
		}else if(categoryName.categoryName.equals("家庭影音")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin, opt);
			}
		}else if(categoryName.categoryName.equals("智能家居外设")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837995, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837994, opt);
			}
		}else if(categoryName.categoryName.equals("智能机顶盒")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837997, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837996, opt);
			}
		}else if(categoryName.categoryName.equals("净化器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinghuaqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinghuaqi, opt);
			}
		}else if(categoryName.categoryName.equals("电熨斗")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyundou_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyundou, opt);
			}
		}else if(categoryName.categoryName.equals("净饮机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingyinj_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingyinji, opt);
			}
		}else if(categoryName.categoryName.equals("除湿机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chushiqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chushiqi, opt);
			}
		}else if(categoryName.categoryName.equals("干衣机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ganyiji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ganyiji, opt);
			}
		}else if(categoryName.categoryName.equals("电风扇")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfengshan_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfengshan, opt);
			}
		}else if(categoryName.categoryName.equals("电暖器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diannuanqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diannuanqi, opt);
			}
		}else if(categoryName.categoryName.equals("净化器滤网")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guolvwang_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guolvwang, opt);
			}
		}else if(categoryName.categoryName.equals("加湿器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jaishiqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jaishiqi, opt);
			}
		}else if(categoryName.categoryName.equals("净水壶")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuihu_bg_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinhshuihu, opt);
			}
		}else if(categoryName.categoryName.equals("净水配件")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837821, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837820, opt);
			}
		}else if(categoryName.categoryName.equals("吸尘器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi, opt);
			}
		}else if(categoryName.categoryName.equals("饮水机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji, opt);
			}
		}else if(categoryName.categoryName.equals("净水设备")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837823, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837822, opt);
			}
		}else if(categoryName.categoryName.equals("壁挂炉")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigualu_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigualu, opt);
			}
		}else if(categoryName.categoryName.equals("净水器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi, opt);
			}
		}else if(categoryName.categoryName.equals("冷风扇")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan, opt);
			}
		}else if(categoryName.categoryName.equals("收录/音机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shouyinji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shouyinji, opt);
			}
		}else if(categoryName.categoryName.equals("挂烫机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guatangji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guatangji, opt);
			}
			
		}else if(categoryName.categoryName.equals("面包加工机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837861, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837860, opt);
			}
			
		}else if(categoryName.categoryName.equals("食品料理机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shipinliaoliji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shipinliaoliji, opt);
			}
		}else if(categoryName.categoryName.equals("消毒柜")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui, opt);
			}
		}else if(categoryName.categoryName.equals("洗碗机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji, opt);
			}
		}else if(categoryName.categoryName.equals("电烤箱")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang, opt);
			}
		}else if(categoryName.categoryName.equals("电水壶")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianreshuihu_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianreshuihu, opt);
			}
		}else if(categoryName.categoryName.equals("电磁炉")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diancilu_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diancilu, opt);
			}
		}else if(categoryName.categoryName.equals("电压力锅")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo, opt);
			}
		}else if(categoryName.categoryName.equals("电蒸箱")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang, opt);
			}
		}else if(categoryName.categoryName.equals("电蒸炖锅")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengdunguo_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengdunguo, opt);
			}
		}else if(categoryName.categoryName.equals("煎烤机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiakaoji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankaoji, opt);
			}
		}else if(categoryName.categoryName.equals("燃气灶")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqizao_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqizao, opt);
			}
		}else if(categoryName.categoryName.equals("咖啡机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji, opt);
			}
		}else if(categoryName.categoryName.equals("厨宝")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao, opt);
			}
		}else if(categoryName.categoryName.equals("微波炉")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibolu_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibolu, opt);
			}
		}else if(categoryName.categoryName.equals("电饭煲")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao, opt);
			}
		}else if(categoryName.categoryName.equals("豆浆机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji, opt);
			}
		}else if(categoryName.categoryName.equals("厨电套餐")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan, opt);
			}
		}else if(categoryName.categoryName.equals("电茶炉")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu, opt);
			}
		}else if(categoryName.categoryName.equals("油烟机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji, opt);
			}
		}else if(categoryName.categoryName.equals("榨汁机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhiji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhiji, opt);
			}
		}else if(categoryName.categoryName.equals("电炸锅")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu, opt);
			}
		}else if(categoryName.categoryName.equals("电烧烤炉")){
			// Uses the same diankaoxiang pair as the 电烤箱 branch, so both categories show an
			// identical icon.
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang, opt);
			}
		}else if(categoryName.categoryName.equals("多士炉")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837745, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837744, opt);
			}
		}else if(categoryName.categoryName.equals("爆米花机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihuaji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihuaji, opt);
			}
		}else if(categoryName.categoryName.equals("电饼铛")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingcheng_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingcheng, opt);
			}
		}else if(categoryName.categoryName.equals("和面机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji, opt);
			}
		}else if(categoryName.categoryName.equals("面条机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.miantiaoji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.miantiaoji, opt);
			}
		}else if(categoryName.categoryName.equals("煮蛋器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi, opt);
			}
		}else if(categoryName.categoryName.equals("打蛋器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi, opt);
			}
		}else if(categoryName.categoryName.equals("酸奶机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji, opt);
			}
		}else if(categoryName.categoryName.equals("点心机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji, opt);
			}
		}else if(categoryName.categoryName.equals("刨冰/制冰机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhibingji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhibingji, opt);
			}
		}else if(categoryName.categoryName.equals("多用途锅")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duogongnengguo_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duogongnengguo, opt);
			}
		}else if(categoryName.categoryName.equals("果蔬解毒机")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji, opt);
			}
		}else if(categoryName.categoryName.equals("剃须刀")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tixudao_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tixudao, opt);
			}
		}else if(categoryName.categoryName.equals("按摩椅")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi, opt);
			}
		}else if(categoryName.categoryName.equals("美容器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi, opt);
			}
		}else if(categoryName.categoryName.equals("美发器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi, opt);
			}
		}else if(categoryName.categoryName.equals("足浴盆")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zuyupen_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zuyupen, opt);
			}
		}else if(categoryName.categoryName.equals("健康秤")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng, opt);
			}
		}else if(categoryName.categoryName.equals("血糖仪")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837969, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837970, opt);
			}
		}else if(categoryName.categoryName.equals("脂肪检测仪")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi_pre, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi, opt);
			}
		}else if(categoryName.categoryName.equals("计步器")){
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837813, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837812, opt);
			}
		}else{
			if(categoryName.click){
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837890, opt);
			}else{
				mBgBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837889, opt);
			}
		}
		
		// Returns the same object that is stored in mBgBitmap. Callers wrap it in a new
		// BitmapDrawable each time.
		return mBgBitmap;
	}

	/**
	 * 
	 * 方法简介:获得全部分类名称
	 */
	private void getFixOrder() {
		// Checks connectivity first. With no network it only shows a toast, and the grid keeps
		// whatever it already shows.
		Boolean net = NetUtil.isNetDeviceAvailable(getActivity());
		if (!net) {
			showToast(getString(R.string.network_is_not_available));
		} else {
			// The only query parameter is categoryType, which is still null if setCategoryNameList
			// was never called.
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("categoryType", categoryType);
			
			HttpRequestTask mHttpRequestTask;
			// Sends a GET request whose result comes back through hand. The 11 passed here is the
			// value the Handler's success case switches on, so the two must change together.
			mHttpRequestTask = new HttpRequestTask("HTTPGET",
					hand, ApiUrls.categoryListUrl, params, mToken,
					11);
			RequestExecutor.execute(mHttpRequestTask);
		}
	}
	/**
	 * Handles request results keyed by msg.what: 11 carries the JSON reply in msg.obj, -2 reports
	 * a failure and -9 forces a logout. Other codes are ignored. As an instance field it is
	 * created with the fragment and bound to the looper of the thread that creates it.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			
			gson = new Gson();
			Info data = null;
			switch (msg.what) {
			case -2:
				// The toast uses the application context, but getActivity() still has to be
				// non-null at this point.
				Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
				break;

			case 11:
				// msg.obj is converted with toString(), so its string form must be the JSON text.
				// A malformed body makes Gson throw JsonSyntaxException.
				data = gson.fromJson(msg.obj.toString(), Info.class);
				// A null result, or a reply without the object array, leaves the grid unchanged.
				if (data != null) {
					if (data.object != null) {
						CategoryNameList = new ArrayList<CategoryInfo>();
						CategoryNameList.clear();
						// Every name becomes an unselected CategoryInfo, in reply order. Duplicate
						// names are kept as separate cells.
						for(int i = 0 ; i < data.object.size() ; i ++){
							CategoryInfo mCategoryInfo = new CategoryInfo();
							mCategoryInfo.categoryName = data.object.get(i);
							mCategoryInfo.click = false;
							CategoryNameList.add(mCategoryInfo);
						}
						
						final GridViewAdapter myGridAdapter = new GridViewAdapter(CategoryNameList);
						// Setting the adapter replaces any list shown from an earlier reply.
						mgv.setAdapter(myGridAdapter);
						
						int size =CategoryNameList.size();                     //GridView中元素的条目总数
						int allWidth = 0;
						
						// Up to 8 items use the screen width with four columns, which is at most
						// two rows. Larger lists widen the grid so it stays at two rows. Example:
						// 11 items on a 1080-pixel screen give gridviewWidth 270; 11 is odd, so
						// there are 11/2+1 = 6 columns and allWidth = 6*270 = 1620, wider than the
						// screen.
						if(size <= 8){
							allWidth = getScreenWidth();
						}else{
							int gridviewWidth = (getScreenWidth()/4) ;
							allWidth = size%2== 0 ? ((size)/2)*gridviewWidth : ((size)/2+1)*gridviewWidth;
						}
						// Every column is a quarter of the screen wide, the same value as
						// gridviewWidth above. So for more than 8 items, allWidth equals the
						// column count times columnWidth.
						int columnWidth = getScreenWidth()/4;
                        
                        // These are LinearLayout parameters, so the grid's parent needs to be a
                        // LinearLayout for them to apply. The width is fixed to allWidth and the
                        // height fills the parent.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        		allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        
                        mgv.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                        mgv.setColumnWidth(columnWidth);     // 设置列表项宽
                        // NO_STRETCH keeps each column at exactly columnWidth instead of spreading
                        // leftover width across the columns.
                        mgv.setStretchMode(GridView.NO_STRETCH);      
                        // The column count mirrors the width choice: 4 for up to 8 items,
                        // otherwise half the item count rounded up. For example, 9 items give 5
                        // columns.
                        if(size <= 8){
                        	mgv.setNumColumns(4);
                        }else {
                        	mgv.setNumColumns(size%2== 0 ? ((size)/2) : ((size)/2+1));
                        }
                        
						// Replaces any listener set through setOnClickNoRollGridViewCallBack. The
						// host activity must implement the interface, or this cast throws
						// ClassCastException.
						callback = (OnClickNoRollGridViewCallBack) getActivity();
						// Keeps at most one cell drawn as selected. It toggles the tapped item,
						// reports it to the callback, clears the previously tapped item if it was
						// a different cell, and redraws the affected icons.
						mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								
								// The flag is toggled before the callback, so the callback sees
								// the new state: a first tap reports click true, and a second tap
								// on the same cell reports false.
								CategoryNameList.get(position).click = !CategoryNameList.get(position).click;
								callback.callBack(CategoryNameList.get(position));
								
								// On the very first tap there is nothing to deselect, so the cell
								// and index are only remembered.
								if(itemview == null){
									itemview = view;
									CategoryFragment.this.position = position;
								}else{
									// A tap on a different cell clears the previous item's flag
									// and redraws its plain icon, then remembers the new cell.
									// Example: tap cell 0, then cell 2; item 0 becomes false and
									// is redrawn, and itemview and position now point at cell 2.
									// The callback is not told that the previous item was cleared.
									if(itemview != view){
										
										ImageView mbgLayout = (ImageView) itemview.findViewById(R.id.image);
										CategoryNameList.get(CategoryFragment.this.position).click =false;
										mbgLayout.setBackgroundDrawable(new BitmapDrawable(check(CategoryNameList.get(CategoryFragment.this.position))));
										itemview = view;
										CategoryFragment.this.position = position;
									}
								}
								// The tapped cell is redrawn last, after the toggle, so its icon
								// matches its new click state.
								view.findViewById(R.id.image).setBackgroundDrawable(new BitmapDrawable(check(CategoryNameList.get(position))));
							}
						});
					}
				}
				break;
			// Forced logout: shows a warning, resets StaticVar flags, stops push delivery, wipes
			// the stored account and token data, then closes every activity. The final cast
			// requires the host activity to be a FixOrderActivity.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");	
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				// Stops JPush delivery to this device, so the logged-out session receives no
				// pushes.
				JPushInterface.stopPush(getActivity());
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo(
						"AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				((FixOrderActivity) getActivity()).softApplication.finishAllActivities();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			getFixOrder();
		}
	}
	
	/**
	 * Implemented by the host activity. The Handler casts getActivity() to this type before wiring
	 * clicks.
	 */
	public interface OnClickNoRollGridViewCallBack {
		/**
		 * Called once per tap with the tapped item, after its click flag has been toggled.
		 */
		void callBack(CategoryInfo infoList);		
	}
	
}
