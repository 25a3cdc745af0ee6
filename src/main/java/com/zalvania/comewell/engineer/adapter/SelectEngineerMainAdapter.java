/*
 * Binds the same engineer rows as SelectEngineerAdapter, but caches a ViewHold in each row's tag,
 * so child views are looked up only when a row is first inflated. The reference position is not
 * passed in. Each bind reads the stored latitude and longitude from SharedPrefHelper, so a changed
 * value shows up the next time a row is bound. When that position or the row's coordinates are
 * missing, the distance text is left empty rather than set to zero. GetDistance and rad repeat the
 * whole-kilometre haversine calculation.
 */
package com.zalvania.comewell.engineer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.engineer.bean.SelectEngineerInfo;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import java.math.BigDecimal;
import java.util.List;

public class SelectEngineerMainAdapter extends BaseAdapter {
	private List<SelectEngineerInfo> list;
	private Context context;

	public SelectEngineerMainAdapter(List<SelectEngineerInfo> list,
			Context context) {
		this.list = list;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		// On first use a row is inflated, each child is looked up once and stored in the tag;
		// recycled rows just read the tag back.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = View.inflate(context, R.layout.acti_select_engineer_main_item,
					null);
			holder.onsiteFee = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemYuan);
			holder.industryResume = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemExperience);
			holder.jobNumber = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemNum);
			holder.services = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemServiceTime);
			holder.goodEvaluateRating = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemFavorableRate);
			holder.repairType = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemRepairType);
			holder.name = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemName);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tvAcitSelectEngineerItemDistance);
			holder.headimg=(NetWorkImageView) convertView.findViewById(R.id.nwivAcitSelectEngineerItemHeadUrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// Clearing the drawable keeps a recycled row from showing the previous engineer's photo.
		if (list.get(position).personalPhotoPath!=null&&!list.get(position).personalPhotoPath.equals("")) {
			SoftApplication.placeholderImageLoader.displayImage("http://photos.example/"+list.get(position).personalPhotoPath, holder.headimg);
		} else {
			holder.headimg.setImageDrawable(null);
			holder.headimg.setBackgroundResource(R.drawable.m_head_default2);
		}
		holder.onsiteFee.setText("¥"+list.get(position).onsiteFee);
		holder.name.setText(list.get(position).name);
		String latitude = SharedPrefHelper.getInstance().getLatitude();
		String longitude = SharedPrefHelper.getInstance().getLongitude();
		// Empty strings are excluded before Double.valueOf, which would throw on them; the row's
		// coordinates are checked only for null.
		if (latitude != null && !"".equals(latitude) && longitude != null && !"".equals(longitude)
				&& list.get(position).yCoordinate != null && list.get(position).xCoordinate != null) {
			double distance = GetDistance(Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(list.get(position).yCoordinate), Double.valueOf(list.get(position).xCoordinate));
			// The distance is a whole number held in a double, so the text reads like 6.0km.
			holder.distance.setText(distance + "km");
		} else {
			holder.distance.setText("");
		}
		// Converts the fraction to a truncated percentage; for example, 0.5 becomes 50.
		int intValue = new BigDecimal(list.get(position).goodEvaluateRating).multiply(new BigDecimal(100)).intValue();
		holder.goodEvaluateRating.setText(intValue+"%");
		holder.industryResume.setText(list.get(position).industryResume);
		holder.jobNumber.setText(list.get(position).jobNumber);
		holder.services.setText(list.get(position).services);
		// This view is set on every bind and never hidden here, so an empty repair type leaves a
		// visible view with no text.
		holder.repairType.setText(list.get(position).repairType);
		return convertView;
	}
	
	/**
	 * 根据经纬度计算距离, 结果为取整后的公里数
	 */

	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// The radius in metres × 100 turns the central angle into centimetres. Dividing the
		// rounded value by 100000 with long division keeps whole kilometres; for example, 250000
		// cm gives 2.
		s = s * 63781.37 * 10000.0;// WGS84地球长半径(6378137m)乘以100
		return Math.round(s) / 100000L;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * Holds the child views of one row and is stored as that row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHold {
		TextView onsiteFee;
		TextView industryResume;
		TextView jobNumber;
		TextView services;
		TextView goodEvaluateRating;
		TextView repairType;
		TextView name;
		TextView distance;
		private TextView egLevel;
		NetWorkImageView headimg;
	}

}
