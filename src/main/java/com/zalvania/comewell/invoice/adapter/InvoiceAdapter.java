/*
 * Binds a list of InvoiceInfo records to rows of a list view, one row per record. Each row shows
 * the category, brand and model, an expiry badge built from the record's expireDate, and an icon
 * chosen from the category. getView fills each row through a cached ViewHolder and calls check to
 * decode the icon. check stores its decoded bitmap in the shared field mBgBitmap, which getView
 * reads again right after that call. The adapter reads from the caller's list on every call, so
 * changes to that list appear only when the list view is asked to refresh.
 */
package com.zalvania.comewell.invoice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.invoice.bean.InvoiceInfo;
import com.zalvania.comewell.util.BaseTool;

import java.util.List;

/**
 * Shows a list of invoices, reusing row views when the list view supplies one and decoding a fresh
 * category icon every time a row is bound.
 */
public class InvoiceAdapter extends BaseAdapter {

	/**
	 * Shared helper that check uses to round the icon and getView uses to count days until expiry.
	 */
	BaseTool baseTool = new BaseTool();

	private float x;
	private float ux;
	private Button curDel_btn;

	private final Context context;
	/**
	 * Kept by reference, not copied, so getCount, getItem and getView always reflect the caller's
	 * current contents.
	 */
	private final List<InvoiceInfo> list;
	/**
	 * Holds the row being built by the most recent getView call; it is overwritten at the start of
	 * each call.
	 */
	private View mView;
	/**
	 * Public and overwritten by every call to check, so it only ever refers to the bitmap decoded
	 * for the most recently bound row.
	 */
	public Bitmap mBgBitmap = null;

	/**
	 * Both arguments are stored as given; later calls rely on them being non-null.
	 */
	public InvoiceAdapter(Context context, List<InvoiceInfo> list) {
		this.context = context;
		this.list = list;
	}

	// 根据品类获取icon
	public Bitmap check(InvoiceInfo info) {
		// A new Options object per call, so no decode setting carries over between rows.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 keeps every second pixel in each direction, so a 200x200 source
		// decodes to about 100x100 before density scaling, a quarter of the memory.
		options.inSampleSize = 2;

		// Matching is exact and ordered, with the first equal string winning; category must be
		// non-null because equals is called on it.
		if (info.category.equals("空调")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.air, options);

		} else if (info.category.equals("冰柜")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bingguijm, options);
		} else if (info.category.equals("冰箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bx, options);
		} else if (info.category.equals("彩电")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.cdjm, options);
		} else if (info.category.equals("热水器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.rsq, options);
		} else if (info.category.equals("洗衣机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.washer, options);
		} else if (info.category.equals("家庭影音")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.homeav, options);
		} else if (info.category.equals("智能家居外设")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zhnjjwszb, options);
		} else if (info.category.equals("智能机顶盒")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jdh, options);
		} else if (info.category.equals("净化器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jhq, options);
		} else if (info.category.equals("电熨斗")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dyd, options);
		} else if (info.category.equals("净饮机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jym, options);
		} else if (info.category.equals("除湿机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.scjjm, options);
		} else if (info.category.equals("干衣机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gyjjm, options);
		} else if (info.category.equals("电风扇")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dfs, options);
		} else if (info.category.equals("电暖器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dsq, options);
		} else if (info.category.equals("净化器滤网")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jhqwljm, options);
		} else if (info.category.equals("加湿器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jsqjm, options);
		} else if (info.category.equals("净水壶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jsbjm, options);
		} else if (info.category.equals("净水配件")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bxspj, options);
		} else if (info.category.equals("吸尘器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xcqjm, options);
		} else if (info.category.equals("饮水机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ysjjm, options);
		} else if (info.category.equals("净水设备")) {
			// Shares its drawable with the branch for 净水配件 above, so both categories show the same
			// icon.
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bxspj, options);
		} else if (info.category.equals("壁挂炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bgljm, options);
		} else if (info.category.equals("净水器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jsq, options);
		} else if (info.category.equals("冷风扇")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lfsjm, options);
		} else if (info.category.equals("收录/音机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.suiluyinji, options);
		} else if (info.category.equals("挂烫机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gtj, options);
		} else if (info.category.equals("面包加工机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mbjgjjm, options);
		} else if (info.category.equals("食品料理机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.spllj, options);
		} else if (info.category.equals("消毒柜")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xdg, options);
		} else if (info.category.equals("洗碗机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xwj, options);
		} else if (info.category.equals("电烤箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dky, options);
		} else if (info.category.equals("电水壶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dsh, options);
		} else if (info.category.equals("电磁炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dcl, options);
		} else if (info.category.equals("电压力锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dylg, options);
		} else if (info.category.equals("电蒸箱")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dzx, options);
		} else if (info.category.equals("电蒸炖锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dzdg, options);
		} else if (info.category.equals("煎烤机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jkj, options);
		} else if (info.category.equals("燃气灶")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.rqz, options);
		} else if (info.category.equals("咖啡机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.kfj, options);
		} else if (info.category.equals("厨宝")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.cb, options);
		} else if (info.category.equals("微波炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wbl, options);
		} else if (info.category.equals("电饭煲")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dfb, options);
		} else if (info.category.equals("豆浆机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.djj, options);
		} else if (info.category.equals("厨电套餐")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.cdtc, options);
		} else if (info.category.equals("电茶炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dclu, options);
		} else if (info.category.equals("油烟机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.yyj, options);
		} else if (info.category.equals("榨汁机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zzjjm, options);
		} else if (info.category.equals("电炸锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dzg, options);
		} else if (info.category.equals("电烧烤炉")) {
			// Shares the drawable used by the 电烤箱 branch.
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dky, options);
		} else if (info.category.equals("多士炉")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dsl, options);
		} else if (info.category.equals("爆米花机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bmhj, options);
		} else if (info.category.equals("电饼铛")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dbc, options);
		} else if (info.category.equals("和面机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.hmj, options);
		} else if (info.category.equals("面条机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ntj, options);
		} else if (info.category.equals("煮蛋器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zdq, options);
		} else if (info.category.equals("打蛋器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ddq, options);
		} else if (info.category.equals("酸奶机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.snj, options);
		} else if (info.category.equals("点心机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dxj, options);
		} else if (info.category.equals("刨冰/制冰机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.bbj, options);
		} else if (info.category.equals("多用途锅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dyt, options);
		} else if (info.category.equals("果蔬解毒机")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gsjd, options);
		} else if (info.category.equals("剃须刀")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.txd, options);
		} else if (info.category.equals("按摩椅")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.amy, options);
		} else if (info.category.equals("美容器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mrq, options);
		} else if (info.category.equals("美发器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mfq, options);
		} else if (info.category.equals("足浴盆")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zyp, options);
		} else if (info.category.equals("健康秤")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jkc, options);
		} else if (info.category.equals("血糖仪")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.xuetangyi, options);
		} else if (info.category.equals("脂肪检测仪")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zfjcy, options);
		} else if (info.category.equals("计步器")) {
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.jby, options);
		} else {
			// Any category not listed above, including an empty string, gets the default invoice
			// icon, so mBgBitmap is always assigned before the rounding step.
			mBgBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_invoice_default, options);
		}
		// The decoded bitmap goes through BaseTool.getRoundedCornerBitmap, and that result, not
		// mBgBitmap itself, is what the row displays.
		return baseTool.getRoundedCornerBitmap(mBgBitmap);
	}

	@Override
	public int getCount() {
		// The row count is read live from the list, so adding or removing records changes it right
		// away.
		return list.size();
	}

	@Override
	public InvoiceInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a given record's id changes whenever records before it
		// are inserted or removed.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is non-null when the list view hands back a scrolled-off row for reuse; that
		// row already carries its ViewHolder.
		mView = convertView;

		ViewHolder holder = null;

		// Only a newly inflated row needs its child views looked up; reused rows skip the
		// findViewById calls.
		if (mView == null) {

			holder = new ViewHolder();

			mView = View.inflate(context, R.layout.adapter_invoice, null);

			holder.img = (ImageView) mView.findViewById(R.id.img);
			holder.tvProductType = (TextView) mView
					.findViewById(R.id.tvProductType);
			holder.tvProductBrand = (TextView) mView
					.findViewById(R.id.tvProductBrand);
			holder.tvProductMode = (TextView) mView
					.findViewById(R.id.tvProductMode);
			holder.tvDate = (TextView) mView.findViewById(R.id.tvDate);
			holder.rlDate = (RelativeLayout) mView.findViewById(R.id.rlDate);

			// Storing the holder on the view lets the else branch recover it when this row is
			// later passed back as convertView.
			mView.setTag(holder);

		} else {
			// Assumes every reused view came from this adapter, since the tag is cast straight to
			// ViewHolder.
			holder = (ViewHolder) mView.getTag();
		}

		// Every field is set on every bind, because a reused row still shows the previous record's
		// text until it is overwritten.
		holder.tvProductType.setText(list.get(position).category);
		holder.tvProductBrand.setText(list.get(position).brand);
		holder.tvProductMode.setText(list.get(position).model);

		// 显示有效期
		if (list.get(position).expireDate != null
				&& !list.get(position).expireDate.equals("")) {

			// countDays returns the remaining days as a string; the branches below treat "0" as
			// expired and "" as unknown, and anything else as a day count.
			String days = baseTool.countDays(list.get(position).expireDate);

			// "0" gives the expired badge: yellow text and the icon_no background.
			if (days.equals("0")) {
				holder.tvDate.setText("已过保");
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.tab_yellow));
				holder.rlDate.setBackgroundResource(R.drawable.icon_no);

			} else if (days.equals("")) {
				holder.tvDate.setText("未填写");
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.color_white));
				holder.rlDate
						.setBackgroundResource(R.drawable.icon_none);

			} else {
				// For example, if countDays returns "15", the badge reads "15天" in tab_red on the
				// icon_yet background.
				holder.tvDate.setText(days + "天");
				holder.tvDate.setTextColor(context.getResources().getColor(
						R.color.tab_red));
				holder.rlDate.setBackgroundResource(R.drawable.icon_yet);
			}

		} else {
			// A null or empty expireDate skips countDays entirely; each branch sets text, color
			// and background together so that no style is left over from a recycled row.
			holder.tvDate.setText("未填写");
			holder.tvDate.setTextColor(context.getResources().getColor(
					R.color.color_white));
			holder.rlDate.setBackgroundResource(R.drawable.icon_none);
		}

		// check runs on every bind, so the icon is decoded again even when a row is redrawn for
		// the same record.
		holder.img.setBackgroundDrawable(new BitmapDrawable(check(list
				.get(position))));

		// 释放内存
		if (mBgBitmap != null && mBgBitmap.isRecycled()) {

			mBgBitmap.recycle();
			mBgBitmap = null;
		}
		System.gc();

		return mView;
	}

	/**
	 * Caches the six child views of one row so that binding a reused row needs no view lookups;
	 * one holder is attached to each inflated row via its tag.
	 */
	class ViewHolder {

		ImageView img;
		TextView tvProductType, tvProductBrand, tvProductMode, tvDate;
		RelativeLayout rlDate;

	}
}
