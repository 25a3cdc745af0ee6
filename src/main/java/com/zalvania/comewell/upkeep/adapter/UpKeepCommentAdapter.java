/*
 * Binds a list of UpkeepCommentInfo1 comments to rows showing the comment text, a rating label,
 * the date, the commenter's name and up to five pictures. getView inflates upkeep_comment_lv_item
 * once per new row and keeps its views in a viewHolder tag that recycled rows reuse. The rating
 * code maps to a label, and the anonymity flag decides how much of the name is shown. The picture
 * count decides which of the five image slots load a URL through the application's default image
 * loader and which are hidden.
 */
package com.zalvania.comewell.upkeep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.upkeep.bean.UpkeepCommentInfo;

import java.util.List;

public class UpKeepCommentAdapter extends BaseAdapter{
	private List<UpkeepCommentInfo.UpkeepCommentInfo1> list;
	private Context context;
	public UpKeepCommentAdapter(Context context,List<UpkeepCommentInfo.UpkeepCommentInfo1> list){
		this.list=list;
		this.context=context;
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
		UpKeepCommentAdapter.viewHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.upkeep_comment_lv_item, null);
			holder=new UpKeepCommentAdapter.viewHolder(this);
			holder.content=(TextView)convertView.findViewById(R.id.upkeep_comment_content);
			holder.img1=(ImageView)convertView.findViewById(R.id.upkeep_comment_img1);
			holder.img2=(ImageView)convertView.findViewById(R.id.upkeep_comment_img2);
			holder.img3=(ImageView)convertView.findViewById(R.id.upkeep_comment_img3);
			holder.img4=(ImageView)convertView.findViewById(R.id.upkeep_comment_img4);
			holder.img5=(ImageView)convertView.findViewById(R.id.upkeep_comment_img5);
			holder.level=(TextView)convertView.findViewById(R.id.upkeep_comment_level);
			holder.name=(TextView)convertView.findViewById(R.id.upkeep_comment_name);
			holder.time=(TextView)convertView.findViewById(R.id.upkeep_comment_time);
			convertView.setTag(holder);
		}else{
			
			holder=(UpKeepCommentAdapter.viewHolder)convertView.getTag();
		}
		
		holder.content.setText(list.get(position).evaluateInfo);
		// evaluate "-1" shows 差评 and "0" shows 中评; any other value, null included, shows 好评.
		if("-1".equals(list.get(position).evaluate)){
			holder.level.setText("差评");
		}else 	if("0".equals(list.get(position).evaluate)){
			holder.level.setText("中评");
		}else{
			holder.level.setText("好评");
		}
		holder.time.setText(list.get(position).evaluationDate);
		// A non-empty name shows in full when isAnonymous is "0", and as its first character plus
		// "**" when it is "1", so a name starting with Z shows as Z**. Other isAnonymous values
		// set no text here. A null or empty name shows ***.
		if(list.get(position).name!=null&&!"".equals(list.get(position).name)){
		 if("0".equals(list.get(position).isAnonymous)){
			 holder.name.setText(list.get(position).name);
		 }else  if("1".equals(list.get(position).isAnonymous)){
			 holder.name.setText(list.get(position).name.substring(0,1)+"**");
		 }
		}else{
			holder.name.setText("***");
		}
		// All five slots start INVISIBLE on each bind, so a recycled row drops the pictures of its
		// previous comment. A list of more than five pictures matches no case below and leaves all
		// five slots invisible.
		holder.img1.setVisibility(View.INVISIBLE);
		holder.img2.setVisibility(View.INVISIBLE);
		holder.img3.setVisibility(View.INVISIBLE);
		holder.img4.setVisibility(View.INVISIBLE);
		holder.img5.setVisibility(View.INVISIBLE);
		
		// evaluatePic must be non-null, because its size is read directly.
		switch(list.get(position).evaluatePic.size()){
		// With no pictures the slots are set to GONE, so they take no space in the row instead of
		// leaving a blank strip.
		case 0:
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
			holder.img4.setVisibility(View.GONE);
			holder.img5.setVisibility(View.GONE);
			break;
		// For one to five pictures, picture k loads into slot k and is shown, while the remaining
		// slots stay INVISIBLE and keep their room; three pictures, for example, fill img1 to img3
		// and leave img4 and img5 blank.
		case 1:
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(0), holder.img1);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.INVISIBLE);
			holder.img3.setVisibility(View.INVISIBLE);
			holder.img4.setVisibility(View.INVISIBLE);
			holder.img5.setVisibility(View.INVISIBLE);
			break;
		case 2:
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(0), holder.img1);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(1), holder.img2);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.VISIBLE);
			holder.img3.setVisibility(View.INVISIBLE);
			holder.img4.setVisibility(View.INVISIBLE);
			holder.img5.setVisibility(View.INVISIBLE);
			break;
		case 3:
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(0), holder.img1);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(1), holder.img2);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(2), holder.img3);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.VISIBLE);
			holder.img3.setVisibility(View.VISIBLE);
			holder.img4.setVisibility(View.INVISIBLE);
			holder.img5.setVisibility(View.INVISIBLE);
			break;
		case 4:
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(0), holder.img1);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(1), holder.img2);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(2), holder.img3);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(3), holder.img4);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.VISIBLE);
			holder.img3.setVisibility(View.VISIBLE);
			holder.img4.setVisibility(View.VISIBLE);
			holder.img5.setVisibility(View.INVISIBLE);
			break;
		case 5:
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(0), holder.img1);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(1), holder.img2);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(2), holder.img3);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(3), holder.img4);
			SoftApplication.defaultImageLoader.displayImage(list.get(position).evaluatePic.get(4), holder.img5);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.VISIBLE);
			holder.img3.setVisibility(View.VISIBLE);
			holder.img4.setVisibility(View.VISIBLE);
			holder.img5.setVisibility(View.VISIBLE);
			break;
	}
	return convertView;
  }

	/**
	 * Holds the nine child views of one inflated row so later binds skip findViewById; owner keeps
	 * the adapter that created it.
	 */
	static class viewHolder {
		ImageView img1;

		ImageView img2;

		ImageView img3;

		ImageView img4;

		ImageView img5;

		TextView time;

		TextView name;

		TextView level;

		TextView content;

		final UpKeepCommentAdapter owner;

		viewHolder(UpKeepCommentAdapter upkeepcommentadapter) {
			owner = upkeepcommentadapter;
		}
	}
}
