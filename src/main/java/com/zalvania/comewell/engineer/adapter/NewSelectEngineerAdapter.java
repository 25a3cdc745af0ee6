/*
 * Binds one row per SelectEngineerInfo, showing the level as "V" plus egLevel, an avatar, the
 * onsite fee, the name, a bail badge, the good-rating percentage and the service count. Rows are
 * reused through a ViewHold stored as the view's tag. Tapping the zheng view calls the
 * ChooseCallBack given to setChooseCallBack without passing any row data, so that callback must be
 * set before the tap. The static GetDistance computes the great-circle distance between two
 * latitude/longitude points with the haversine formula; getView does not call it.
 */
package com.zalvania.comewell.engineer.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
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

public class NewSelectEngineerAdapter extends BaseAdapter {

	private Context context;
	private List<SelectEngineerInfo> list;

	public NewSelectEngineerAdapter(List<SelectEngineerInfo> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/**
	 * 根据两点经纬度计算距离
	 */
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		// Both latitudes and the two longitude differences are converted to radians; s is the
		// central angle in radians before scaling, so identical points give a = b = 0 and s = 0.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 63781.37;
		s = Math.round(s * 10000) / 100000;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SelectEngineerInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = View.inflate(context,
					R.layout.listitem_nearby_enginee, null);
			holder.onsiteFee = (TextView) convertView
					.findViewById(R.id.sni_onsite_fee);
			holder.zheng = (TextView) convertView.findViewById(R.id.sni_zheng);
			holder.vip = (TextView) convertView
					.findViewById(R.id.sni_tv_vip_level);
			holder.services = (TextView) convertView
					.findViewById(R.id.sni_services);
			holder.goodEvaluateRating = (TextView) convertView
					.findViewById(R.id.sni_good_evaluate_rating);
			holder.name = (TextView) convertView.findViewById(R.id.sni_name);
			holder.headimg = (NetWorkImageView) convertView
					.findViewById(R.id.sni_headimg);
			holder.bao=(TextView) convertView.findViewById(R.id.sni_bao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		holder.vip.setText("V" + list.get(position).egLevel);
		holder.zheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseCallBack.callBackss();
			}
		});
		// A non-empty personalPhotoPath is prefixed with the image host, while a null or empty one
		// is passed to the loader unchanged.
		if (list.get(position).personalPhotoPath != null
				&& !list.get(position).personalPhotoPath.equals("")) {
			SoftApplication.placeholderImageLoader.displayImage(
					"http://images.example/" + list.get(position).personalPhotoPath,
					holder.headimg);
		} else {
			SoftApplication.placeholderImageLoader.displayImage(
					list.get(position).personalPhotoPath, holder.headimg);
		}
		holder.onsiteFee.setText("¥" + list.get(position).onsiteFee);
		holder.name.setText(list.get(position).name);
		SharedPrefHelper.getInstance().getLatitude();
		SharedPrefHelper.getInstance().getLongitude();
		// bail must parse as a number or this throws. The badge is hidden for a zero-bail item.
		if(Double.valueOf(list.get(position).bail)>0){
			holder.bao.setVisibility(View.VISIBLE);
		} else {
			holder.bao.setVisibility(View.GONE);
		}
		// The rating is a fraction scaled by 100, and intValue() truncates toward zero, so 0.987
		// shows as "98%".
		BigDecimal a=new BigDecimal(list.get(position).goodEvaluateRating);
		BigDecimal b=new BigDecimal(100);
		int is=a.multiply(b).intValue();
		holder.goodEvaluateRating.setText(is + "%");
		// services is shown as an order count followed by the unit "单".
		holder.services.setText(list.get(position).services + " 单");
		return convertView;
	}

	private class ViewHold {
		
		TextView onsiteFee, name, services, goodEvaluateRating,bao;
		NetWorkImageView headimg;
		TextView zheng, vip, egLevel;
	}

	/**
	 * Receives taps on the zheng view; set through setChooseCallBack.
	 */
	ChooseCallBack ChooseCallBack;

	public static interface ChooseCallBack {

		void callBackss();

	}

	public void setChooseCallBack(ChooseCallBack chooseCallBack) {
		this.ChooseCallBack = chooseCallBack;
	}
}
