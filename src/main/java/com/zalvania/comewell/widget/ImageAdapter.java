/*
 * Supplies a Gallery with one ImageView per brand, loading each logo asynchronously through the
 * application's shared image loader from a fixed URL prefix plus the item's logo value. The view
 * made for the first requested position is cached. It is handed back for repeat requests of that
 * position until another position is requested or notifyDataSetChanged resets the cache. Views for
 * items with a null or empty logo stay blank.
 */
package com.zalvania.comewell.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.mine.bean.BrandPhoneInfo;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	Context mContext;
	private List<BrandPhoneInfo> listBrand;
	private View temp;
	private boolean first = true;
	private int firstPosition = 0;
	private String IMAGEURL = "http://203.0.113.10:8090/file/image?path=";
	ImageLoader imageLoader;
	public ImageAdapter(Context c,List<BrandPhoneInfo> list) {
		mContext = c;
		listBrand = list;
	}

	public int getCount() {
		return listBrand.size();
	}

	public BrandPhoneInfo getItem(int position) {
		return listBrand.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Halves with each step of distance from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2
	 * gives 0.25, whatever focused is.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (first) {
			firstPosition = position;
		} else {
			// Positions are also compared modulo getCount, so with 5 items position 7 matches a
			// first position of 2; the getCount() != 0 test keeps the modulo from dividing by
			// zero.
			if (temp != null
					&& (firstPosition == position || (getCount() != 0 && position
							% getCount() == firstPosition))) {
				return temp;
			} else {
				// Dropping temp means the cached view lasts only until a different position is
				// requested.
				temp = null;
			}
		}

		final ImageView i = new ImageView(mContext);
		
		if (first) {
			temp = i;
			first = false;
		}
		if(listBrand.get(position).logo!= null && !"".equals(listBrand.get(position).logo)){
			// Layout size and scale type are set only inside the callbacks, so a view has no
			// Gallery layout params until loading ends. A null bitmap or a failed load shows the
			// loding_fail drawable.
			SoftApplication.defaultImageLoader.loadImage(IMAGEURL+listBrand.get(position).logo,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					i.setLayoutParams(new Gallery.LayoutParams((int)mContext.getResources().getDimension(R.dimen.logo_witdh),  (int)mContext.getResources().getDimension(R.dimen.logo_height)));
					i.setScaleType(ImageView.ScaleType.FIT_CENTER);
					if(loadedImage != null){
						i.setImageBitmap(loadedImage);
				    }else{
				    	Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loding_fail);
				    	i.setImageBitmap(bm);
				    }
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					i.setLayoutParams(new Gallery.LayoutParams((int)mContext.getResources().getDimension(R.dimen.logo_witdh),  (int)mContext.getResources().getDimension(R.dimen.logo_height)));
					i.setScaleType(ImageView.ScaleType.FIT_CENTER);
					i.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loding_fail));
				}
			});
		}
		return i;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Re-arms caching so that the next getView call records a new first position and view.
		first = true;
		super.notifyDataSetChanged();
	}
}
