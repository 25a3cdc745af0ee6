/*
 * Binds engineer summaries to list rows, including a photo, a rating percentage, an optional
 * repair type and the distance from a reference point. The reference latitude and longitude are
 * passed once to the constructor and used for every row. Each row's yCoordinate and xCoordinate
 * are treated as its latitude and longitude. GetDistance turns the two points into whole
 * kilometres with the haversine formula on a sphere of radius 6378137 m. Inflated rows are reused
 * through convertView, but their child views are looked up again on each bind.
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

import java.math.BigDecimal;
import java.util.List;

public class SelectEngineerAdapter extends BaseAdapter {
	private List<SelectEngineerInfo> list;
	private Context context;

	/**
	 * If latitude or longitude is null, every row shows 0.0km. Otherwise both are parsed with
	 * Double.valueOf on each bind, so empty or non-numeric strings throw NumberFormatException.
	 */
	public SelectEngineerAdapter(List<SelectEngineerInfo> list, Context context,String latitude,String longitude) {
		this.list = list;
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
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
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.acti_select_engineer_item, null);
		}
		TextView onsiteFee = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemYuan);
		TextView industryResume = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemExperience);
		TextView jobNumber = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemNum);
		TextView services = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemServiceTime);
		TextView goodEvaluateRating = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemFavorableRate);
		TextView repairType = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemRepairType);
		TextView name = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemName);
		TextView distance = (TextView) convertView.findViewById(R.id.tvAcitSelectEngineerItemDistance);
		NetWorkImageView headimg=(NetWorkImageView) convertView.findViewById(R.id.nwivAcitSelectEngineerItemHeadUrl);
		// A reused row may still hold the previous engineer's photo, so the empty case clears the
		// drawable before showing the default head background.
		if (list.get(position).personalPhotoPath!=null&&!list.get(position).personalPhotoPath.equals("")) {
			SoftApplication.placeholderImageLoader.displayImage("http://photos.example/"+list.get(position).personalPhotoPath, headimg);
		} else {
			headimg.setImageDrawable(null);
			headimg.setBackgroundResource(R.drawable.m_head_default2);
		}
		onsiteFee.setText("¥"+list.get(position).onsiteFee);
		name.setText(list.get(position).name);
		if(latitude!=null&&longitude!=null&&list.get(position).yCoordinate!=null&&list.get(position).xCoordinate!=null){
			distance.setText(GetDistance(Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(list.get(position).yCoordinate),Double.valueOf(list.get(position).xCoordinate)) + "km");	
		}else{
			distance.setText("0.0km");	
		}
		// The rating is read as a fraction, scaled by 100 and truncated; for example, 0.987
		// becomes 98.7 and then 98%.
		goodEvaluateRating.setText(new BigDecimal(list.get(position).goodEvaluateRating).multiply(new BigDecimal(100)).intValue()+"%");
		industryResume.setText(list.get(position).industryResume);
		jobNumber.setText(list.get(position).jobNumber);
		services.setText(list.get(position).services);
		// Visibility is set in both branches because a recycled row may have been shown or hidden
		// for another engineer.
		if(list.get(position).repairType!=null&&!"".equals(list.get(position).repairType)){
			repairType.setVisibility(View.VISIBLE);
			repairType.setText(list.get(position).repairType);	
		}else{
			repairType.setVisibility(View.GONE);
		}
		return convertView;
	
	}
	private String latitude,longitude;
	/**
	 * 根据经纬度计算距离, 结果为取整后的公里数
	 */

	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		// This is the haversine formula: a and b are the latitude and longitude differences in
		// radians, and s is the central angle.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// 63781.37 × 10000 equals the radius in metres × 100, so s becomes centimetres.
		s = s * 63781.37 * 10000.0;// WGS84地球长半径(6378137m)乘以100
		// Long division drops the fraction. For example, an angle of 0.001 rad gives 637813.7 cm,
		// which rounds to 637814, and dividing by 100000 returns 6.0.
		return Math.round(s) / 100000L;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

}
