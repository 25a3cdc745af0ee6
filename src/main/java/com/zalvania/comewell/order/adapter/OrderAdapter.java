/*
 * Binds each OrderInfo in the adapter's list to a recycled order_list_item row showing the order
 * number, title, address, planned start time, a warranty badge, a category icon and a status line
 * with up to two action buttons. The icon comes from check(), which maps the title's category to a
 * drawable, except for ordertype "3", whose icon getView picks inline by substring. Labels, prices
 * and button visibility depend on acceptType ("1", "2", or "3"/"4") and then on status, and the
 * same status code means different things under each acceptType. Clicks are not handled here: each
 * listener reads the row position from its view's tag and passes it on to PayCallBack,
 * CancerCallBack or ChooseCallBack, so all three must be set before the list can be tapped. The
 * static OrderActivity.isclear switches every row between normal mode and a delete-selection mode
 * that shows a per-item checkbox.
 */
package com.zalvania.comewell.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.MyBaseAdapter;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.order.activity.OrderActivity;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.DateUtil;

/**
 * List adapter over OrderInfo items. The items come from MyBaseAdapter through getItemList(), and
 * getView rebuilds each row from them whenever the list asks for it.
 */
public class OrderAdapter extends MyBaseAdapter<OrderInfo> {
	/**
	 * Set through setPayCallBack and called when the first button is tapped. The field shares its
	 * name with its type, and Java resolves the bare name to the field in expressions such as
	 * PayCallBack.callBack(...).
	 */
	PayCallBack PayCallBack;
	/**
	 * Set through setCancerCallBack and called when the second button is tapped. That button's
	 * label changes with acceptType and status, so a tap is not always a cancel.
	 */
	CancerCallBack CancerCallBack;
	/**
	 * Set through setChooseCallBack and called when a deletable row's checkbox toggles.
	 */
	ChooseCallBack ChooseCallBack;
	/**
	 * Holder of the row most recently bound. getView reassigns it on every call, so it only points
	 * at the current row during a single getView.
	 */
	ViewHolder viewHolder;
	/**
	 * Holds the last bitmap decoded by check() or by the ordertype "3" branch of getView. Each
	 * call overwrites it, and rows keep their own BitmapDrawable, so it never tracks one
	 * particular row.
	 */
	public Bitmap mBgBitmap = null;
	BaseTool baseTool = new BaseTool();
	/**
	 * Used to inflate rows, decode drawables and show the cannot-delete toast from inside the
	 * click listeners.
	 */
	final Context context;
	/**
	 * Position of the last tapped button or checkbox, parsed back from the view's tag. All
	 * listeners of all rows share it, and each click overwrites it.
	 */
	int flag = 0;

	/**
	 * Hands the context to MyBaseAdapter and keeps its own reference for the resource and toast
	 * calls below.
	 */
	public OrderAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Must be called before any first button is tapped, because the listener calls the callback
	 * without checking for null.
	 */
	public void setPayCallBack(PayCallBack payCallBack) {
		PayCallBack = payCallBack;
	}

	/**
	 * Must be called before any second button is tapped, for the same reason as the pay callback.
	 */
	public void setCancerCallBack(CancerCallBack ccb) {
		CancerCallBack = ccb;
	}

	/**
	 * Returns the category icon for an item and also stores it in mBgBitmap. The trimmed title is
	 * compared by exact equality against a fixed list of names, each with one drawable, and
	 * anything else falls through to ordercount_bg. For example, a five-character title "洗衣机安装"
	 * becomes "洗衣机" and decodes ordercountwsj_bg. A title shorter than two characters makes
	 * substring throw StringIndexOutOfBoundsException, and a null title throws
	 * NullPointerException. Every call decodes a fresh bitmap, because nothing is cached between
	 * rows.
	 */
	public Bitmap check(OrderInfo info) {
		// the appliance category is the title without its last two characters
		String orderTitle = info.orderTitle.substring(0,
				info.orderTitle.length() - 2);
		// One Options object is built per call and reused by whichever branch runs.
		Options options = new Options();
		// A sample size of 2 keeps every second pixel in each direction, so a 200×200 drawable
		// decodes to about 100×100, a quarter of the pixels.
		options.inSampleSize = 2;
		// Matching uses equals, so overlapping names such as "净化器" and "净化器滤网" never collide, and
		// the branch order here does not matter, unlike the indexOf chain in getView.
		if (orderTitle.equals("空调")) {
			// This is the same drawable that getView uses for "空调-挂机" titles of ordertype "3".
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountmisk_taller_bg, options);
		} else if (orderTitle.equals("冰柜")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_refrigerator, options);
		} else if (orderTitle.equals("冰箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_fridge, options);
		} else if (orderTitle.equals("彩电")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_tv, options);
		} else if (orderTitle.equals("热水器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_waterheater_bg, options);
		} else if (orderTitle.equals("洗衣机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountwsj_bg, options);
		} else if (orderTitle.equals("家庭影音")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_jtyy_bg, options);
		} else if (orderTitle.equals("智能家居外设")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_modem_bg, options);
		} else if (orderTitle.equals("智能机顶盒")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_todb_bg, options);
		} else if (orderTitle.equals("净化器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_jhq, options);
		} else if (orderTitle.equals("电熨斗")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_iron, options);
		} else if (orderTitle.equals("净饮机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_jym_bg, options);
		} else if (orderTitle.equals("除湿机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_csj, options);
		} else if (orderTitle.equals("干衣机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_dryer, options);
		} else if (orderTitle.equals("电风扇")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_fan, options);
		} else if (orderTitle.equals("电暖器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_heater, options);
		} else if (orderTitle.equals("净化器滤网")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountjhqlw_bg, options);
		} else if (orderTitle.equals("加湿器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_jsq_bg, options);
		} else if (orderTitle.equals("净水壶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountjsh_bg, options);
		} else if (orderTitle.equals("净水配件")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountjspj_bg, options);
		} else if (orderTitle.equals("吸尘器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_xcq_bg, options);
		} else if (orderTitle.equals("饮水机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_yjm_bg, options);
		} else if (orderTitle.equals("净水设备")) {
			// "净水设备" reuses ordercountjspj_bg, the drawable also used for "净水配件".
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountjspj_bg, options);
		} else if (orderTitle.equals("壁挂炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_boiler, options);
		} else if (orderTitle.equals("净水器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountjsq_bg, options);
		} else if (orderTitle.equals("冷风扇")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_fanne_bg, options);
		} else if (orderTitle.equals("收录/音机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_syj_bg, options);
		} else if (orderTitle.equals("挂烫机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountgtj_bg, options);
		} else if (orderTitle.equals("面包加工机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_mbjgj, options);
		} else if (orderTitle.equals("食品料理机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_lljsp_bg, options);
		} else if (orderTitle.equals("消毒柜")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_xdg_bg, options);
		} else if (orderTitle.equals("洗碗机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_xwj_bg, options);
		} else if (orderTitle.equals("电烤箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_box, options);
		} else if (orderTitle.equals("电水壶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_kettle, options);
		} else if (orderTitle.equals("电磁炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_induction, options);
		} else if (orderTitle.equals("电压力锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_pressure, options);
		} else if (orderTitle.equals("电蒸箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_steamer, options);
		} else if (orderTitle.equals("电蒸炖锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_steamertanker, options);
		} else if (orderTitle.equals("煎烤机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordcount_fkj_bg, options);
		} else if (orderTitle.equals("燃气灶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountrqz_bg, options);
		} else if (orderTitle.equals("咖啡机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_cff_bg, options);
		} else if (orderTitle.equals("厨宝")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordcount_cb_bg, options);
		} else if (orderTitle.equals("微波炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_wbl_bg, options);
		} else if (orderTitle.equals("电饭煲")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_dfg_bg, options);
		} else if (orderTitle.equals("豆浆机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_doujj, options);
		} else if (orderTitle.equals("厨电套餐")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_cfcd_bg, options);
		} else if (orderTitle.equals("电茶炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_cha, options);
		} else if (orderTitle.equals("油烟机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_youyuanji_bg, options);
		} else if (orderTitle.equals("榨汁机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_zzj_bg, options);
		} else if (orderTitle.equals("电炸锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_chips, options);
		} else if (orderTitle.equals("电烧烤炉")) {
			// "电烧烤炉" reuses icon_box, the drawable also used for "电烤箱".
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_box, options);
		} else if (orderTitle.equals("多士炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_toaster, options);
		} else if (orderTitle.equals("爆米花机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_popcorn, options);
		} else if (orderTitle.equals("电饼铛")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_griddle, options);
		} else if (orderTitle.equals("和面机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_mixer, options);
		} else if (orderTitle.equals("面条机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_noodle, options);
		} else if (orderTitle.equals("煮蛋器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_zdq_bg, options);
		} else if (orderTitle.equals("打蛋器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountdd_bg, options);
		} else if (orderTitle.equals("酸奶机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_suannaiji_bg, options);
		} else if (orderTitle.equals("点心机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_dim, options);
		} else if (orderTitle.equals("刨冰/制冰机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_zbj_bg, options);
		} else if (orderTitle.equals("多用途锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_multi, options);
		} else if (orderTitle.equals("果蔬解毒机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_gsjdj_bg, options);
		} else if (orderTitle.equals("剃须刀")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_txd_bg, options);
		} else if (orderTitle.equals("按摩椅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_amy_bg, options);
		} else if (orderTitle.equals("美容器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_myq_bg, options);
		} else if (orderTitle.equals("美发器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_mfq_bg, options);
		} else if (orderTitle.equals("足浴盆")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_zyp_bg, options);
		} else if (orderTitle.equals("健康秤")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_jkc_bg, options);
		} else if (orderTitle.equals("血糖仪")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercountsjyyqbj_bg, options);
		} else if (orderTitle.equals("脂肪检测仪")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.order_zfyc_bg, options);
		} else if (orderTitle.equals("计步器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_jbq_bg, options);
		} else {
			// Fallback for any category not listed. This includes the empty string left by a title
			// of exactly two characters: a title of length 2 trims to "", which matches nothing.
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ordercount_bg, options);
		}
		// Returns the same object that is now held in mBgBitmap.
		return mBgBitmap;
	}

	/**
	 * Builds a row or rebinds a recycled one. A recycled convertView keeps whatever text,
	 * visibility, enabled state and backgrounds the previous item set, so the branches below write
	 * these explicitly rather than relying on layout defaults. The steps run in order: resolve the
	 * holder, fill the fixed fields, set the badge, set the icon, set the status-dependent labels
	 * and buttons, apply selection mode, and finally attach new listeners that capture this
	 * position's item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call. When convertView is reused, this holder is replaced
		// by the one stored in its tag, so only freshly inflated rows keep it.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			// The row is inflated without a parent. The lookups below run once per inflated row,
			// and setTag stores their results so that later reuse skips findViewById.
			convertView = View.inflate(context, R.layout.order_list_item, null);
			viewHolder.cancer = (TextView) convertView
					.findViewById(R.id.Cancer);
			viewHolder.pay = (TextView) convertView
					.findViewById(R.id.btn_operate);
			viewHolder.choose = (TextView) convertView.findViewById(R.id.radio);
			viewHolder.title = (TextView) convertView.findViewById(R.id.ttl);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			viewHolder.servicename = (TextView) convertView
					.findViewById(R.id.servicename);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.rl_operation = (RelativeLayout) convertView
					.findViewById(R.id.rl_operation);
			viewHolder.stay_price = (TextView) convertView
					.findViewById(R.id.staypay);
			viewHolder.order_headimg = (ImageView) convertView
					.findViewById(R.id.order_headimg);
			viewHolder.ordertype = (TextView) convertView
					.findViewById(R.id.ordertype);
			// Stores the holder on the row so that the reuse branch can fetch it back.
			convertView.setTag(viewHolder);
		} else {
			// A reused row gets the holder created when it was first inflated. This assumes every
			// convertView handed back was inflated by this adapter.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// info is final so that the anonymous listeners can capture it. Each listener therefore
		// acts on this item's fields even after flag is overwritten by another row's click.
		final OrderInfo info = getItemList().get(position);
		// The order number fills the title view, and the full orderTitle fills the service name.
		viewHolder.title.setText(info.ordernum);
		viewHolder.servicename.setText(info.orderTitle);
		viewHolder.address.setText(info.contactaddr);
		// planStarttime goes through Long.valueOf and is formatted by DateUtil as epoch
		// milliseconds. If it is a string that Long.valueOf cannot parse, NumberFormatException is
		// thrown and the row is not built.
		viewHolder.time.setText(DateUtil.getStringDateFromMilliseconds(Long
				.valueOf(info.planStarttime)));

		// ordertype "1" and "2" show one of two badge backgrounds with their own text. Any other
		// value hides the badge, which also removes a badge left on a recycled row. A null
		// ordertype throws NullPointerException here.
		if (info.ordertype.equals("1")) {
			viewHolder.ordertype.setVisibility(View.VISIBLE);
			viewHolder
					.ordertype
					.setBackgroundResource(R.drawable.order_ordertype_bao_bg);
			viewHolder.ordertype.setText("保内订单");
		} else if (info.ordertype.equals("2")) {
			viewHolder.ordertype.setVisibility(View.VISIBLE);
			viewHolder
					.ordertype
					.setBackgroundResource(R.drawable.order_ordertype_wai_bg);
			viewHolder.ordertype.setText("保外订单");
		} else {
			viewHolder.ordertype.setVisibility(View.GONE);
		}

		// Only ordertype "3" looks for substrings in the full title. Every other value, including
		// "1" and "2", goes through check(), which matches the trimmed title exactly.
		if (info.ordertype.equals("3")) {
			// The indexOf tests run in order and the first hit wins, so a title containing both
			// "冰箱" and "洗衣机" gets the fridge icon. The two "空调-" variants are told apart by the
			// text after the dash, and each gets its own drawable.
			if (info.orderTitle.indexOf("空调-挂机") != -1) {
				Options options = new Options();
				options.inSampleSize = 2;
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.ordercountmisk_taller_bg, options);
				viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
						mBgBitmap));
			} else if (info.orderTitle.indexOf("空调-柜机") != -1) {
				Options options = new Options();
				options.inSampleSize = 2;
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.ordercountmisk_cabinet_zero_bg, options);
				viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
						mBgBitmap));
			} else if (info.orderTitle.indexOf("冰箱") != -1) {
				Options options = new Options();
				options.inSampleSize = 2;
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon_fridge, options);
				viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
						mBgBitmap));
			} else if (info.orderTitle.indexOf("洗衣机") != -1) {
				Options options = new Options();
				options.inSampleSize = 2;
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.ordercountwsj_bg, options);
				viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
						mBgBitmap));
			} else if (info.orderTitle.indexOf("油烟机") != -1) {
				Options options = new Options();
				options.inSampleSize = 2;
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.order_youyuanji_bg, options);
				viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
						mBgBitmap));
			} else {
				// Fallback icon for ordertype "3": the same ordercount_bg that check() returns
				// when nothing matches.
				Options options = new Options();
				options.inSampleSize = 2;
				mBgBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ordercount_bg,
						options);
				viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
						mBgBitmap));
			}

		} else {
			// check() both returns the bitmap and stores it in mBgBitmap. Wrapping it in a new
			// BitmapDrawable gives this row a drawable of its own.
			viewHolder.order_headimg.setBackgroundDrawable(new BitmapDrawable(
					check(info)));
		}

		// The pay button is reset to the left-button drawable on every bind. Two branches,
		// acceptType "1" status "9" and acceptType "3"/"4" status "10", switch it to the
		// right-button drawable, and a recycled view would otherwise keep that look for the next
		// item.
		viewHolder
				.pay.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
		// acceptType picks one of three status tables. A value outside "1" to "4", or a status
		// missing from its table, changes none of the status-dependent views, so the row shows
		// what its recycled view last held. A null acceptType or status throws
		// NullPointerException.
		if (info.acceptType.equals("1")) {
			// Codes for acceptType "1" are as follows. 0 is awaiting payment and shows
			// serviceAmount. 1 to 3 are waiting on the engineer. 4 is completed, 5 refused, 6
			// cancelled by the user, 7 cancelled by the engineer, 8 closed, 9 waiting for pickup
			// and 10 reassigned.
			if (info.status.equals("0")) {
				viewHolder.status.setText("待支付");
				viewHolder.pay.setText("立即支付");
				viewHolder.cancer.setText("取消订单");
				viewHolder.stay_price.setText("服务费：");
				// serviceAmount is appended as it is, while the status "4" branches of the other
				// acceptTypes pass it through Double.valueOf first.
				viewHolder.price.setText(info.serviceAmount + "元");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("1")) {
				viewHolder.status.setText("等待工程师接受订单");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("联系工程师");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("2")) {
				viewHolder.status.setText("等待工程师上门服务");
				viewHolder.pay.setText("催上门");
				viewHolder.cancer.setText("取消订单");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("3")) {
				viewHolder.status.setText("工程师已出发");
				// In status "3" of this type, the second button carries a service-completed label
				// and the left-button style. CancerCallBack must therefore branch on status rather
				// than assume a cancel.
				viewHolder.cancer.setText("服务完成");
				viewHolder.pay.setText("联系工程师");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
			} else if (info.status.equals("4")) {
				viewHolder.status.setText("订单已完成");
				// An evaluate of "-1", "0" or "1" turns the first button into view-review. Any
				// other value, including null, offers to write a review. equals is called on the
				// literal, so a null evaluate does not throw.
				if ("-1".equals(info.evaluate) || "0".equals(info.evaluate)
						|| "1".equals(info.evaluate)) {
					viewHolder.pay.setText("查看评论");
				} else {
					viewHolder.pay.setText("发表评论");
				}
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
			} else if (info.status.equals("5")) {
				// A refused order hides both buttons, so the row offers no actions.
				viewHolder.status.setText("订单被拒绝");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("6")) {
				viewHolder.status.setText("您取消了订单");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("7")) {
				// The first button offers to view the reason. The callback sees status "7" here,
				// but "7" means something else under acceptType "2".
				viewHolder.status.setText("工程师取消了订单");
				viewHolder.pay.setText("查看原因");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("8")) {
				viewHolder.status.setText("订单已关闭");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("10")) {
				viewHolder.status.setText("订单已改派，待确认");
				viewHolder.pay.setText("同意");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("9")) {
				// The chain checks "9" after "10", which is harmless because each test is an exact
				// equals. Here the first button itself becomes the cancel action and takes the
				// right-button style, which the reset before this block undoes for the next item.
				viewHolder.status.setText("请等待工程师接单");
				viewHolder.pay.setText("取消订单");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder
						.pay.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			}
		} else if (info.acceptType.equals("2")) {

			// Codes for acceptType "2" differ from type "1". 0 is order grabbing with a
			// browse-engineers action, 1 is paying the onsite fee, 2 and 3 are the pending visit,
			// 4 is paying the service fee and 5 is completed. 6 to 8 are the after-sale flow, 9
			// and 10 are cancellations, 11 to 13 are after-sale in progress and 14 is closed.
			if (info.status.equals("0")) {
				viewHolder.status.setText("抢单中");
				viewHolder.pay.setText("浏览工程师");
				viewHolder.cancer.setText("取消订单");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("1")) {
				// The onsite inspection fee is shown from onsiteAmount, with the raw value
				// followed by the currency unit.
				viewHolder.status.setText("等待您支付上门检测费");
				viewHolder.stay_price.setText("上门检测费：");
				viewHolder.price.setText(info.onsiteAmount + "元");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("立即支付");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("2")) {
				viewHolder.status.setText("等待工程师上门服务");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("催上门");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("3")) {
				viewHolder.status.setText("工程师已出发");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("联系工程师");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("4")) {
				// The service fee is due here. Double.valueOf turns a value such as "80" into
				// 80.0, so the label reads "80.0元". A non-numeric string throws
				// NumberFormatException.
				viewHolder.status.setText("等待您支付服务费");
				viewHolder.stay_price.setText("服务费：");
				viewHolder.price.setText(Double.valueOf(info.serviceAmount) + "元");
				viewHolder.pay.setText("立即支付");
				// aftersaleLimit decides the second button. Null, empty or "-1" hide it, and any
				// other value shows it with a view-list label.
				if (info.aftersaleLimit != null && !"".equals(info.aftersaleLimit)) {
					if ("-1".equals(info.aftersaleLimit)) {
						viewHolder.cancer.setVisibility(View.GONE);
					} else {
						viewHolder.cancer.setText("查看清单");
						viewHolder.cancer.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.cancer.setVisibility(View.GONE);
				}
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
			} else if (info.status.equals("5")) {
				// A completed order offers a review on the first button and an after-sale request
				// on the second, and both use the left-button style.
				viewHolder.status.setText("订单已完成");
				if ("-1".equals(info.evaluate) || "0".equals(info.evaluate)
						|| "1".equals(info.evaluate)) {
					viewHolder.pay.setText("查看评论");
				} else {
					viewHolder.pay.setText("发表评论");
				}
				viewHolder.cancer.setText("申请售后");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
			} else if (info.status.equals("6")) {
				viewHolder.status.setText("售后申请中");
				viewHolder.pay.setText("查看售后");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("7")) {
				viewHolder.status.setText("工程师已确认售后");
				viewHolder.pay.setText("查看售后");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("8")) {
				// After-sale completed applies the same evaluate rule as the completed state, and
				// the second button opens the after-sale view.
				viewHolder.status.setText("售后已完成");
				if ("-1".equals(info.evaluate) || "0".equals(info.evaluate)
						|| "1".equals(info.evaluate)) {
					viewHolder.pay.setText("查看评论");
				} else {
					viewHolder.pay.setText("发表评论");
				}
				viewHolder.cancer.setText("查看售后");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
			} else if (info.status.equals("9")) {
				viewHolder.status.setText("您取消了订单");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("10")) {
				viewHolder.status.setText("工程师取消了订单");
				viewHolder.pay.setText("查看原因");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
				viewHolder.pay.setVisibility(View.VISIBLE);
			} else if (info.status.equals("12") || info.status.equals("13")
					|| info.status.equals("11")) {
				// Codes "11", "12" and "13" all render the same after-sale-in-progress state.
				viewHolder.status.setText("售后中");
				viewHolder.pay.setText("查看售后");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("14")) {
				viewHolder.status.setText("订单已关闭");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			}
		} else if (info.acceptType.equals("3") || info.acceptType.equals("4")) {
			// acceptType "3" and "4" share one table, and status "0" already asks for the onsite
			// fee. Later codes are shifted against type "2": 9 is refused, 10 waiting for pickup,
			// 11 cancelled by the user, 12 cancelled by the engineer, 13 to 15 after-sale in
			// progress, 16 closed and 17 reassigned.
			if (info.status.equals("0")) {
				viewHolder.status.setText("等待您支付上门检测费");
				viewHolder.stay_price.setText("上门检测费：");
				viewHolder.price.setText(info.onsiteAmount + "元");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("立即支付");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("1")) {
				viewHolder.status.setText("等待工程师接受订单");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("联系工程师");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("2")) {
				viewHolder.status.setText("等待工程师上门服务");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("催上门");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("3")) {
				viewHolder.status.setText("工程师已出发");
				viewHolder.cancer.setText("取消订单");
				viewHolder.pay.setText("联系工程师");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("4")) {
				viewHolder.status.setText("等待您支付服务费");
				viewHolder.stay_price.setText("服务费：");
				// The formatting is the same as under acceptType "2": a value such as "80" shows
				// as 80.0, and a non-numeric string throws.
				viewHolder.price.setText(Double.valueOf(info.serviceAmount) + "元");
				viewHolder.pay.setText("立即支付");
				if (info.aftersaleLimit != null && !"".equals(info.aftersaleLimit)) {
					if ("-1".equals(info.aftersaleLimit)) {
						viewHolder.cancer.setVisibility(View.GONE);
					} else {
						viewHolder.cancer.setText("查看清单");
						viewHolder.cancer.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.cancer.setVisibility(View.GONE);
				}
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
			} else if (info.status.equals("5")) {
				if ("-1".equals(info.evaluate) || "0".equals(info.evaluate)
						|| "1".equals(info.evaluate)) {
					viewHolder.pay.setText("查看评论");
				} else {
					viewHolder.pay.setText("发表评论");
				}
				viewHolder.status.setText("订单已完成");
				viewHolder.cancer.setText("申请售后");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
			} else if (info.status.equals("6")) {
				viewHolder.status.setText("售后申请中");
				viewHolder.pay.setText("查看售后");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("7")) {
				viewHolder.status.setText("工程师已确认售后");
				viewHolder.pay.setText("查看售后");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("8")) {
				viewHolder.status.setText("售后已完成");
				if ("-1".equals(info.evaluate) || "0".equals(info.evaluate)
						|| "1".equals(info.evaluate)) {
					viewHolder.pay.setText("查看评论");
				} else {
					viewHolder.pay.setText("发表评论");
				}
				viewHolder.cancer.setText("查看售后");
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_leftbutton_bg);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
			} else if (info.status.equals("9")) {
				// Both buttons receive labels but are hidden, so a refused order shows no actions.
				viewHolder.status.setText("订单被拒绝");
				viewHolder.pay.setText("浏览工程师");
				viewHolder.cancer.setText("取消订单");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("17")) {
				// "17" is the reassignment confirmation for this type, the role that "10" plays
				// under acceptType "1".
				viewHolder.status.setText("订单已改派，待确认");
				viewHolder.pay.setText("同意");
				viewHolder.cancer.setText("取消订单");
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.VISIBLE);
				viewHolder
						.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("10")) {
				// Like status "9" of acceptType "1", the first button carries the cancel label and
				// the right-button style.
				viewHolder.status.setText("请等待工程师接单");
				viewHolder.pay.setText("取消订单");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.pay.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
			} else if (info.status.equals("11")) {
				viewHolder.status.setText("您取消了订单");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("12")) {
				viewHolder.status.setText("工程师取消了订单");
				viewHolder.pay.setText("查看原因");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
				viewHolder.pay.setVisibility(View.VISIBLE);
			} else if (info.status.equals("15") || info.status.equals("13")
					|| info.status.equals("14")) {
				viewHolder.status.setText("售后中");
				viewHolder.pay.setText("查看售后");
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.pay.setVisibility(View.VISIBLE);
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			} else if (info.status.equals("16")) {
				viewHolder.status.setText("订单已关闭");
				viewHolder.pay.setVisibility(View.GONE);
				viewHolder.cancer.setVisibility(View.GONE);
				viewHolder.stay_price.setText("");
				viewHolder.price.setText("");
				viewHolder.cancer.setBackgroundResource(R.drawable.order_activity_rightbutton_bg);
			}
		}
		// OrderActivity.isclear is static. When it is false, every row enters selection mode: the
		// checkbox shows and both buttons are disabled so that taps only select. When it is true,
		// the checkbox hides and the buttons work. The flag is read only here, so rows already on
		// screen change mode only once the list rebinds them.
		if (!OrderActivity.isclear) {
			viewHolder.choose.setVisibility(View.VISIBLE);
			viewHolder.cancer.setEnabled(false);
			viewHolder.pay.setEnabled(false);
		} else {
			viewHolder.choose.setVisibility(View.GONE);
			viewHolder.cancer.setEnabled(true);
			viewHolder.pay.setEnabled(true);
		}

		// The checkbox icon follows the item's own isclear field: icon_dui_x when selected,
		// icon_dui otherwise. It is set on every bind so that a recycled row never shows another
		// item's selection.
		if (info.isclear) {
			viewHolder.choose.setBackgroundResource(R.drawable.icon_dui_x);
		} else {
			viewHolder.choose.setBackgroundResource(R.drawable.icon_dui);
		}
		// The position goes into the tag and is read back on click. The listener is replaced on
		// every bind, so the tag and the captured info both belong to the current item.
		viewHolder.cancer.setTag(position);
		viewHolder.cancer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is parsed back into the row position. The callback receives only the
				// position and the raw status, so it must look up the item by position to learn
				// its acceptType, which decides what the status means.
				flag = Integer.parseInt(v.getTag().toString());
				CancerCallBack.callBacks(flag, info.status);
			}
		});

		// The position tag lets the handler fetch the same item from getItemList() when it records
		// the selection.
		viewHolder.choose.setTag(position);
		// The delete-selection handler lists, per acceptType, the statuses that cannot be deleted.
		// These statuses show a toast, and the others toggle the selection. acceptType "4" shares
		// the branch of type "3".
		viewHolder.choose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.acceptType.equals("1")) {
					// Type "1" blocks statuses 0 to 3 and also 9 and 10. Statuses 4 to 8 can be
					// selected.
					if (info.status.equals("0") || info.status.equals("1")
							|| info.status.equals("2")
							|| info.status.equals("3")
							|| info.status.equals("9")
							|| info.status.equals("10")) {
						Toast.makeText(context, "该订单处于无法删除状态",
								Toast.LENGTH_LONG).show();
					} else {
						// The icon is flipped based on the current state before isclear is
						// toggled, so the view and the item change together. v is the checkbox
						// itself.
						if (info.isclear)
							v.setBackgroundResource(R.drawable.icon_dui);
						else
							v.setBackgroundResource(R.drawable.icon_dui_x);
						// After this line, isclear holds the new selection state, and that is the
						// value ChooseCallBack receives.
						info.isclear = info.isclear ? false : true;
						flag = Integer.parseInt(v.getTag().toString());
						// The order number is stored under the key "id" plus the position; for
						// example, position 3 writes the key "id3". The write happens on both
						// select and deselect, so only the callback's boolean says whether the row
						// is still selected.
						SharedPrefHelper.getInstance().putInfo(
								"id" + flag,
								getItemList().get(flag).ordernum);
						// getItemList().get(flag) is the same item as info as long as the list has
						// not changed since this row was bound. ChooseCallBack must be set, or
						// this throws NullPointerException.
						ChooseCallBack.callBackss(flag, info.isclear, getItemList()
								.get(flag).ordernum);
					}
				} else if (info.acceptType.equals("2")) {
					// Type "2" blocks statuses 0 to 4, the states before the order is completed.
					if (info.status.equals("0") || info.status.equals("1")
							|| info.status.equals("2")
							|| info.status.equals("3")
							|| info.status.equals("4")) {
						Toast.makeText(context, "该订单处于无法删除状态",
								Toast.LENGTH_LONG).show();
					} else {
						if (info.isclear)
							v.setBackgroundResource(R.drawable.icon_dui);
						else
							v.setBackgroundResource(R.drawable.icon_dui_x);
						info.isclear = info.isclear ? false : true;
						flag = Integer.parseInt(v.getTag().toString());
						SharedPrefHelper.getInstance().putInfo(
								"id" + flag,
								getItemList().get(flag).ordernum);
						ChooseCallBack.callBackss(flag, info.isclear, getItemList()
								.get(flag).ordernum);
					}

				} else if (info.acceptType.equals("3") || info.acceptType.equals("4")) {
					// Listed for types "3" and "4". The codes follow the type "3"/"4" numbering, where
					// "17" is the reassigned-awaiting-confirmation state.
					if (info.status.equals("0") || info.status.equals("1")
							|| info.status.equals("2")
							|| info.status.equals("3")
							|| info.status.equals("4")
							|| info.status.equals("9")
							|| info.status.equals("10")
							|| info.status.equals("17")) {
						// A blocked row gets only the toast, and its selection icon and isclear
						// stay as they were.
						Toast.makeText(context, "该订单处于无法删除状态",
								Toast.LENGTH_LONG).show();
					} else {
						if (info.isclear)
							v.setBackgroundResource(R.drawable.icon_dui);
						else
							v.setBackgroundResource(R.drawable.icon_dui_x);
						info.isclear = info.isclear ? false : true;
						flag = Integer.parseInt(v.getTag().toString());
						SharedPrefHelper.getInstance().putInfo(
								"id" + flag,
								getItemList().get(flag).ordernum);
						// All three acceptType branches repeat this select-and-record sequence, so
						// a change to the selection bookkeeping has to be made in each.
						ChooseCallBack.callBackss(flag, info.isclear, getItemList()
								.get(flag).ordernum);
					}
				}
			}
		});
		// The first button uses the same position-tag scheme as the second button.
		viewHolder.pay.setTag(position);
		viewHolder.pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = Integer.parseInt(v.getTag().toString());
				// The first button's label varies widely with status (pay, contact, hurry the
				// visit, review, view the reason, agree, cancel), so the receiver chooses the
				// action from the status and the item's acceptType.
				PayCallBack.callBack(flag, info.status);
			}
		});
		// The row is returned whether it was freshly inflated or reused.
		return convertView;
	}

	/**
	 * Must be called before any checkbox tap that passes the status check.
	 */
	public void setChooseCallBack(ChooseCallBack ChooseCallBack) {
		this.ChooseCallBack = ChooseCallBack;
	}

	/**
	 * Receives taps on the second button, with the row position and the item's raw status string.
	 */
	public interface CancerCallBack {
		void callBacks(int postion, String status);
	}

	/**
	 * Receives selection changes, with the row position, the selection state after the toggle and
	 * the order number.
	 */
	public interface ChooseCallBack {
		void callBackss(int postion, boolean is, String ordernum);
	}

	/**
	 * Receives taps on the first button, with the row position and the item's raw status string.
	 */
	public interface PayCallBack {
		void callBack(int postion, String status);
	}

	/**
	 * Caches the views found once in an inflated row. It is stored as the row's tag and fetched
	 * back when the row is reused.
	 */
	class ViewHolder {
		TextView title;
		TextView choose;
		TextView price;
		TextView status;
		TextView cancer;
		TextView pay;
		TextView servicename;
		TextView address;
		TextView time;
		TextView stay_price;
		RelativeLayout rl_operation;
		ImageView order_headimg;
		TextView ordertype;
	}

}
