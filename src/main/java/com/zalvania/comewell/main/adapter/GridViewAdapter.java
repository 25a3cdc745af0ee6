/*
 * Feeds a grid with one cell per picture name, each cell showing the matching image file read from
 * the app's assets under the pic/ folder.
 */
package com.zalvania.comewell.main.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;

import java.io.IOException;

public class GridViewAdapter extends BaseAdapter {

	private String[] picNames;
	private Context context;
	private AssetManager assets;
	
	public GridViewAdapter(Context context,String[] picNames){
		this.picNames = picNames;
		this.context = context;
		// The asset manager is fetched once here and reused for every cell.
		this.assets = context.getAssets();
	}
	
	@Override
	public int getCount() {
		return picNames.length;
	}

	@Override
	public String getItem(int arg0) {
		return picNames[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; only a null view is inflated from the layout.
		if(convertView ==null){
			convertView = View.inflate(context, R.layout.adapter_gridview,null);
		}
		
		ImageView iv = (ImageView)convertView.findViewById(R.id.iv_gridview_adapater);
		TextView tv = (TextView)convertView.findViewById(R.id.tv_gridview_adapter);
		
		try {
			// A fresh stream and bitmap are built on every call, so scrolling rereads the file; a
			// name such as a.png opens pic/a.png.
			Drawable d = new BitmapDrawable(assets.open("pic/"+picNames[position]));
			iv.setBackgroundDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return convertView;
	}
	
}
