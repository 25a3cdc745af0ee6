/*
 * Binds a list of KuaiBean products to rows of the kuai_goods_lv_item2 layout. getView either
 * inflates a new row and caches its child views in a ViewHolder tag, or reuses the holder from a
 * recycled row. It then writes the title, the formatted price, a good-review line and a type badge
 * from the bean at that position. It also hands the image URL to the application's placeholder
 * image loader. The list is held by reference, so its size and contents at call time decide what
 * is shown.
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class KuaiydAdapter extends BaseAdapter {
    private List<KuaiBean> list;
    private Context context;
    /**
     * Two-decimal price pattern: 12.5 formats as 12.50 and 8 formats as 8.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public KuaiydAdapter(List<KuaiBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KuaiBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The title, price, review text and badge are written on every call, in every branch, so a
     * recycled row never keeps those values from the position it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KuaiydAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new KuaiydAdapter.ViewHolder(this);
            convertView = View.inflate(context, R.layout.kuai_goods_lv_item2,
                    null);
            holder.image = (ImageView) convertView.findViewById(R.id.kuai_img);
            holder.type = (ImageView) convertView.findViewById(R.id.kuai_type);
            holder.cut = (TextView) convertView.findViewById(R.id.kuai_title);
            holder.money = (TextView) convertView.findViewById(R.id.kuai_money);
            holder.haop = (TextView) convertView.findViewById(R.id.kuai_haop);
            holder.ci = (TextView) convertView.findViewById(R.id.kuai_count);
            convertView.setTag(holder);
        } else {
            holder = (KuaiydAdapter.ViewHolder) convertView.getTag();
        }
        holder.cut.setText(list.get(position).title);
        // The price string is parsed as a double before formatting, so it must hold a number;
        // "12.5" shows as ￥12.50.
        holder.money.setText("￥" + df.format(Double.valueOf(list.get(position).price)));
        // good-review count and rate; the rate falls back to 100% without usable sales numbers
        if (list.get(position).goodsales != null
                && !"".equals(list.get(position).goodsales)) {
            if (list.get(position).totalsales != null
                    && !"".equals(list.get(position).totalsales)) {
                // A total of "0", or a good count that is missing, empty or "0", takes the fixed
                // 100% text instead of dividing.
                if ("0".equals(list.get(position).totalsales)
                        || !(list.get(position).goodsales != null
                                && !"".equals(list.get(position).goodsales) && !"0"
                                    .equals(list.get(position).goodsales))) {
                    holder.haop.setText("好评单数：" + list.get(position).goodsales
                            + "单  好评率：" + 100 + "%");
                } else {
                    // The rate is good divided by total, times 100, truncated toward zero by
                    // intValue. For example, 45 good of 50 total gives 0.9, then 90, shown as 90%;
                    // 1 of 3 gives 33.33 and shows 33%.
                    int pro = (new BigDecimal(Double.valueOf(
                            list.get(position).goodsales).doubleValue()
                            / Double.valueOf(list.get(position).totalsales)
                                    .doubleValue()).multiply(new BigDecimal(100))
                            .intValue());

                    holder.haop.setText("好评单数：" + list.get(position).goodsales
                            + "单  好评率：" + pro + "%");
                }

            } else {
                holder.haop.setText("好评单数：" + list.get(position).goodsales
                        + "单  好评率：" + 100 + "%");
            }
        } else {
            // With no good count the label always shows 0 orders; because the good count is then
            // missing or empty, the condition below holds and the rate shows 100%.
            if (list.get(position).totalsales != null
                    && !"".equals(list.get(position).totalsales)) {
                if ("0".equals(list.get(position).totalsales)
                        || !(list.get(position).goodsales != null
                                && !"".equals(list.get(position).goodsales) && !"0"
                                    .equals(list.get(position).goodsales))) {
                    holder.haop.setText("好评单数：" + "0" + "单  好评率：" + 100 + "%");
                } else {
                    int pro = (new BigDecimal(Double.valueOf(
                            list.get(position).goodsales).doubleValue()
                            / Double.valueOf(list.get(position).totalsales)
                                    .doubleValue()).multiply(new BigDecimal(100))
                            .intValue());

                    holder.haop.setText("好评单数：" + "0" + "单  好评率：" + pro + "%");
                }

            } else {
                holder.haop.setText("好评单数：" + "0" + "单  好评率：" + 100 + "%");
            }

        }

        // Only the exact goodsType "单品" gets the dp badge; any other value, null included, gets
        // cp.
        if ("单品".equals(list.get(position).goodsType)) {
            holder.type.setBackgroundResource(R.drawable.dp);
        } else {
            holder.type.setBackgroundResource(R.drawable.cp);
        }
        SoftApplication.placeholderImageLoader.displayImage(list.get(position).image,
                holder.image);
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row; owner ties the holder
     * to the adapter that created it.
     */
    static class ViewHolder {
    	ImageView image;

    	ImageView type;

    	TextView cut;

    	TextView money;

    	TextView haop;

    	TextView ci;

    	final KuaiydAdapter owner;

    	ViewHolder(KuaiydAdapter kuaiydadapter) {
    		owner = kuaiydadapter;
    	}
    }
}
