/*
 * Shows the category names returned by a server request as a grid of icon cells laid out in two
 * rows, and reports taps on those cells to the hosting activity. Each time the fragment becomes
 * visible, getFixOrder sends categoryType and mToken through JsonRunnable, and the reply reaches
 * the Handler hand. The handler parses a list of names, builds CategoryInfo items, installs a
 * GridViewAdapter and sizes the grid. setCategoryNameList must be called first so the request
 * fields are set, and initView must have run so the grid and the inflater exist. The click
 * listener, the adapter and check share the item list and its click flags, and check decodes the
 * normal or pressed icon for each name.
 */
package com.zalvania.comewell.main.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.network.HttpConstant;
import com.zalvania.comewell.framework.network.JsonRunnable;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.main.bean.CategoryInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.NoRollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    /**
     * Items built from the latest successful reply, in reply order. The click listener indexes it
     * by grid position. After the adapter is built it is the same ArrayList object as list, so
     * flag changes made here show up in the adapter's next getView.
     */
    private List<CategoryInfo> CategoryNameList;
    /**
     * Assigned only by the GridViewAdapter constructor, and read by that adapter's count, item and
     * view methods. It therefore always points at the list of the most recently created adapter.
     */
    public List<CategoryInfo> list;
    /**
     * Filled by ViewUtils.inject in initView and null before that, so anything that touches the
     * grid must run after initView.
     */
    @ViewInject(R.id.Fragment_ba_gridview)
    private NoRollGridView mgv;
    /**
     * Taken from the activity in initView and used by GridViewAdapter.getView to inflate each
     * cell.
     */
    private LayoutInflater inflater;
    /**
     * The cell view that was clicked last. It is null before any click and after each new reply,
     * and the click listener uses it to find the cell whose icon must be switched back to normal.
     */
    private View itemview;
    /**
     * Index in CategoryNameList of the item shown by itemview. It only has meaning while itemview
     * is non-null.
     */
    private int position;
    /**
     * Sent as the single "categoryType" request parameter. It stays null until setCategoryNameList
     * runs.
     */
    private String categoryType;
    /**
     * Passed to JsonRunnable with each request.
     */
    String mToken;
    UserTokenInfo userToken;
    /**
     * Replaced with a new instance on every handled message, so no parser state carries over
     * between replies.
     */
    Gson gson;
    /**
     * Holds the bitmap most recently decoded by check. Each check call overwrites it, so it only
     * ever refers to the last icon decoded, not to any particular cell.
     */
    public Bitmap mBgBitmap = null;

    /**
     * Stores the request inputs despite its name; no list is built here. It must run before the
     * fragment becomes visible, because getFixOrder reads these two fields at that moment.
     */
    public void setCategoryNameList(String categoryType, String mToken) {
        this.categoryType = categoryType;
        this.mToken = mToken;
    }

    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_bigapplicances, container, false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass must record the visibility state before anything else reacts to it.
        super.setUserVisibleHint(isVisibleToUser);
        // The request is re-sent every time the fragment becomes visible, not just once. Each
        // reply rebuilds the list, so selections made on an earlier visit are cleared.
        if (isVisibleToUser) {
            getFixOrder();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Injection has to happen first, because mgv is only bound by this call.
        ViewUtils.inject(this, view);
        // The inflater is fetched here, once, so that adapter cells can be inflated later without
        // asking the activity again.
        inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        if (CategoryNameList == null) {
        }
    }

    @Override
    protected void onclickEvent(View view) {

    }

    /**
     * Target of tap notifications. A successful reply overwrites it with the hosting activity, so
     * whatever setOnClickNoRollGridViewCallBack stored only lasts until then.
     */
    OnClickNoRollGridViewCallBack callback;

    /**
     * Receives the tapped item after its click flag has been flipped, so callBack sees the new
     * selected state.
     */
    public interface OnClickNoRollGridViewCallBack {
        void callBack(CategoryInfo position);
    }

    /**
     * The stored value is replaced by the cast at the next successful reply.
     */
    public void setOnClickNoRollGridViewCallBack(OnClickNoRollGridViewCallBack callback) {
        this.callback = callback;
    }

    /**
     * Gson target for the reply body: a JSON object whose "object" field is an array of strings.
     * For example, {"object":["A","B","C"]} yields three names. Other fields in the reply are
     * ignored.
     */
    class Info {
        List<String> object;
    }

    /**
     * Created with no looper argument, so it delivers messages on the thread that constructed the
     * fragment. The what values it handles are -1, -2 and 11.
     */
    Handler hand = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // A fresh Gson is built for each message, whatever the what value.
            gson = new Gson();
            Info mInfo;
            switch (msg.what) {
                // -1 is ignored and leaves the current grid as it is.
                case -1:
                    break;
                case -2:
                    // -2 shows a long toast and changes nothing else.
                    Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
                    break;
                // 11 is the same what value that getFixOrder passes to JsonRunnable, and msg.obj
                // carries the reply text.
                case 11:
                    // Once the fragment is detached there is no activity to measure the screen or
                    // to act as the callback, so the reply is dropped.
                    if (getActivity() == null) {
                        break;
                    }
                    // Gson returns null for empty input, and a reply without "object" leaves
                    // mInfo.object null. In both cases the check below skips all updates.
                    mInfo = gson.fromJson(msg.obj.toString(), Info.class);
                    if (mInfo != null && mInfo.object != null) {
                        // Each successful reply builds a fresh list and a new adapter, so repeated
                        // visits replace earlier items and drop their click state. itemview is
                        // cleared here so no cell from the old adapter stays recorded.
                        CategoryNameList = new ArrayList<CategoryInfo>();
                        itemview = null;
                        CategoryNameList.clear();
                        // Each name becomes one unselected CategoryInfo at the same index, so grid
                        // position i always maps to mInfo.object.get(i).
                        for (int i = 0; i < mInfo.object.size(); i++) {
                            CategoryInfo cate = new CategoryInfo();
                            cate.categoryName = mInfo.object.get(i);
                            cate.click = false;
                            CategoryNameList.add(cate);
                        }
                        // Constructing the adapter also points the outer list field at
                        // CategoryNameList.
                        GridViewAdapter adapter = new GridViewAdapter(CategoryNameList);
                        mgv.setAdapter(adapter);

                        // Sum drives both the grid's pixel width and its column count below.
                        int Sum = CategoryNameList.size();

                        DisplayMetrics dm = new DisplayMetrics();
                        // The screen density converts the 80 dp cell width into pixels; the 22 and
                        // 20 spacings stay in raw pixels.
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        // Grid width is the two-row column count times the column width set below,
                        // plus the horizontal spacing between those columns.
                        // Example: 9 items at density 2.0 give 5 columns, 5 * 182 + 4 * 22 = 998 px.
                        int itemWidth = (int) (80 * density);
                        // Rounds half the item count up, so the grid always fills two rows. For
                        // example, 7 items give 4 columns: 4 on the top row and 3 on the bottom.
                        int columns = (Sum + 1) / 2;
                        // The zero check matters for an empty reply: with 0 columns, the (columns
                        // - 1) * 22 term alone would give a width of -22.
                        int allWidth = columns == 0 ? 0 : columns * (itemWidth + 22) + (columns - 1) * 22;
                        // A fixed pixel width is set rather than wrap content, so the grid can be
                        // wider than the screen. The height fills the parent.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        mgv.setLayoutParams(params);
                        // The column width includes the extra 22 px that the allWidth formula
                        // assumed for each column. If these two get out of step, cells will be
                        // clipped or leave gaps.
                        mgv.setColumnWidth(itemWidth + 22);
                        mgv.setHorizontalSpacing(22);
                        mgv.setVerticalSpacing(20);
                        // NO_STRETCH keeps each column at exactly the width set above, so the
                        // total matches allWidth instead of spreading columns to fill the space.
                        mgv.setStretchMode(GridView.NO_STRETCH);
                        // This gives the same value as columns, ceil(Sum / 2). For example, 6
                        // items give 3 columns and 5 items also give 3.
                        if (Sum % 2 == 0) {
                            mgv.setNumColumns(Sum / 2);
                        } else {
                            mgv.setNumColumns(Sum / 2 + 1);
                        }

                        // The hosting activity must implement OnClickNoRollGridViewCallBack, or
                        // this cast throws ClassCastException. The cast also replaces any callback
                        // set through the setter.
                        callback = (OnClickNoRollGridViewCallBack) getActivity();

                        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int pos,
                                                    long id) {
                                // The flag is flipped before the callback runs, so the receiver
                                // sees the item's new state. Tapping the same cell twice turns it
                                // on and then off again.
                                CategoryNameList.get(pos).click = !CategoryNameList.get(pos).click;
                                callback.callBack(CategoryNameList.get(pos));
                                // First tap since the last reply: the cell is only recorded,
                                // because no earlier selection needs clearing.
                                if (itemview == null) {
                                    itemview = view;
                                    position = pos;
                                } else if (itemview != view) {
                                    ImageView mimg = (ImageView) itemview.findViewById(R.id.item_FixOrder_imageview);
                                    CategoryNameList.get(position).click = false;
                                    mimg.setBackgroundDrawable(new BitmapDrawable(check(CategoryNameList.get(position))));
                                    itemview = view;
                                    position = pos;
                                }

                                // The tapped cell's icon is always redrawn from its current flag.
                                // A second tap on the same cell reaches only this step and shows
                                // the normal icon again, while itemview keeps pointing at that
                                // cell.
                                ImageView mimg = (ImageView) view.findViewById(R.id.item_FixOrder_imageview);
                                mimg.setBackgroundDrawable(new BitmapDrawable(check(CategoryNameList.get(pos))));
                            }
                        });
                    }
                    break;
            }
        }
    };


    private void getFixOrder() {
        // With no network, the user sees a toast and no request is made, so the existing grid is
        // kept.
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.network_is_not_available));
        } else {
            // The request carries a single parameter; a null categoryType is stored as a null
            // value in the map.
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("categoryType", categoryType);
            // hand receives the result, and 11 is the what value that the handler's parsing branch
            // matches.
            RequestExecutor.execute(new JsonRunnable("HTTPGET", hand, HttpConstant.categoryss, maps, mToken, 11));
        }

    }

    /**
     * Adapter over the fragment's list field, with one cell for each category name.
     */
    public class GridViewAdapter extends BaseAdapter {

        /**
         * The adapter writes the list it is given into the outer fragment field rather than
         * keeping its own copy. Creating an adapter therefore redirects list for every method
         * here.
         */
        public GridViewAdapter(List<CategoryInfo> list) {
            CategoryFragment.this.list = list;
        }

        @Override
        public int getCount() {

            // The grid shows exactly as many cells as the reply had names, and none when the list
            // is empty.
            return list.size();
        }

        @Override
        public CategoryInfo getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The id is the plain index, matching the pos that the click listener uses to look up
            // CategoryNameList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored. Because the parent
            // is null, the layout attributes on the item layout's root are not applied.
            View view = inflater.inflate(R.layout.item_fix_order_every_fragment, null);
            TextView mtv1 = (TextView) view.findViewById(R.id.item_FixOrder_textview);
            ImageView mimg = (ImageView) view.findViewById(R.id.item_FixOrder_imageview);
            mtv1.setText(list.get(position).categoryName);
            // The icon is chosen from the item's current click flag, so a cell that is rebound
            // later shows its current selection state.
            mimg.setBackgroundDrawable(new BitmapDrawable(check(list.get(position))));
            if (mBgBitmap != null && mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
                mBgBitmap = null;
            }
            System.gc();
            return view;
        }
    }

    // Decodes the icon for a category, using the pressed variant when it is selected
    public Bitmap check(CategoryInfo name) {
        // Decoding options are built fresh for each call.
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // inSampleSize 2 halves both dimensions when decoding. For example, a 200x200 source
        // becomes 100x100, a quarter of the pixels.
        mOptions.inSampleSize = 2;
        // Names are matched with exact equals, tested in order, and the first match wins. A null
        // categoryName throws NullPointerException here, at the first comparison.
        if (name.categoryName.equals("空调")) {
            // In every branch, a true click flag selects the pressed variant and false selects the
            // normal one.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiao_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kongtiao, mOptions);
            }
        } else if (name.categoryName.equals("冰柜")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.binggui_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.binggui, mOptions);
            }
        } else if (name.categoryName.equals("冰箱")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bingxiang, mOptions);
            }
        } else if (name.categoryName.equals("彩电")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianshi, mOptions);
            }
        } else if (name.categoryName.equals("热水器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reshuiqi, mOptions);
            }
        }else if (name.categoryName.equals("洗衣机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiyiji, mOptions);
            }
        }else if (name.categoryName.equals("家庭影音")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiatingyingyin, mOptions);
            }
        }else if (name.categoryName.equals("智能家居外设")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhinengjidinghe_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhinengjidinghe, mOptions);
            }
        }else if (name.categoryName.equals("智能机顶盒")) {
            // This branch decodes the same zhinengjidinghe pair as the branch just above it, so
            // these two categories show identical icons.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhinengjidinghe_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhinengjidinghe, mOptions);
            }
        }else if (name.categoryName.equals("净化器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinghuaqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinghuaqi, mOptions);
            }
        }else if (name.categoryName.equals("电熨斗")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyundou_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyundou, mOptions);
            }
        }else if (name.categoryName.equals("净饮机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingyinj_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingyinji, mOptions);
            }
        }else if (name.categoryName.equals("除湿机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chushiqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chushiqi, mOptions);
            }
        }else if (name.categoryName.equals("干衣机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ganyiji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ganyiji, mOptions);
            }
        }else if (name.categoryName.equals("电风扇")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfengshan_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfengshan, mOptions);
            }
        }else if (name.categoryName.equals("电暖器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diannuanqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diannuanqi, mOptions);
            }
        }else if (name.categoryName.equals("净化器滤网")) {
            // Because matching is exact, "净化器滤网" does not fall into the earlier "净化器" branch and
            // gets its own guolvwang icons.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guolvwang_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guolvwang, mOptions);
            }
        }else if (name.categoryName.equals("加湿器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jaishiqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jaishiqi, mOptions);
            }
        }else if (name.categoryName.equals("净水壶")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuihu_bg_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jinhshuihu, mOptions);
            }
        }else if (name.categoryName.equals("净水配件")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuishebei_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuishebei, mOptions);
            }
        }else if (name.categoryName.equals("吸尘器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xichenqi, mOptions);
            }
        }else if (name.categoryName.equals("饮水机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yinshuiji, mOptions);
            }
        }else if (name.categoryName.equals("净水设备")) {
            // This branch uses the same jingshuishebei pair as the "净水配件" branch, so both
            // categories look alike.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuishebei_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuishebei, mOptions);
            }
        }else if (name.categoryName.equals("壁挂炉")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigualu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigualu, mOptions);
            }
        }else if (name.categoryName.equals("净水器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jingshuiqi, mOptions);
            }
        }else if (name.categoryName.equals("冷风扇")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lengfengshan, mOptions);
            }
        }else if (name.categoryName.equals("收录/音机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shouyinji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shouyinji, mOptions);
            }
        }else if (name.categoryName.equals("挂烫机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guatangji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guatangji, mOptions);
            }
        }else if (name.categoryName.equals("面包加工机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshilu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshilu, mOptions);
            }
        }else if (name.categoryName.equals("食品料理机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shipinliaoliji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shipinliaoliji, mOptions);
            }
        }else if (name.categoryName.equals("消毒柜")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiaodugui, mOptions);
            }
        }else if (name.categoryName.equals("洗碗机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xiwanji, mOptions);
            }
        }else if (name.categoryName.equals("电烤箱")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang, mOptions);
            }
        }else if (name.categoryName.equals("电水壶")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianreshuihu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianreshuihu, mOptions);
            }
        }else if (name.categoryName.equals("电磁炉")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diancilu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diancilu, mOptions);
            }
        }else if (name.categoryName.equals("电压力锅")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianyaliguo, mOptions);
            }
        }else if (name.categoryName.equals("电蒸箱")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengxiang, mOptions);
            }
        }else if (name.categoryName.equals("电蒸炖锅")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengdunguo_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhengdunguo, mOptions);
            }
        }else if (name.categoryName.equals("煎烤机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiakaoji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankaoji, mOptions);
            }
        }else if (name.categoryName.equals("燃气灶")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqizao_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranqizao, mOptions);
            }
        }else if (name.categoryName.equals("咖啡机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kafeiji, mOptions);
            }
        }else if (name.categoryName.equals("厨宝")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chubao, mOptions);
            }
        }else if (name.categoryName.equals("微波炉")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibolu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibolu, mOptions);
            }
        }else if (name.categoryName.equals("电饭煲")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianfanbao, mOptions);
            }
        }else if (name.categoryName.equals("豆浆机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.doujiangji, mOptions);
            }
        }else if (name.categoryName.equals("厨电套餐")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chudiantaocan, mOptions);
            }
        }else if (name.categoryName.equals("电茶炉")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianchalu, mOptions);
            }
        }else if (name.categoryName.equals("油烟机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.youyanji, mOptions);
            }
        }else if (name.categoryName.equals("榨汁机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhiji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhazhiji, mOptions);
            }
        }else if (name.categoryName.equals("电炸锅")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianzhalu, mOptions);
            }
        }else if (name.categoryName.equals("电烧烤炉")) {
            // This branch decodes the diankaoxiang pair also used by the "电烤箱" branch.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diankaoxiang, mOptions);
            }
        }else if (name.categoryName.equals("多士炉")) {
            // The duoshilu pair used here is also used by the "面包加工机" branch.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshilu_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duoshilu, mOptions);
            }
        }else if (name.categoryName.equals("爆米花机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihuaji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baomihuaji, mOptions);
            }
        }else if (name.categoryName.equals("电饼铛")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingcheng_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianbingcheng, mOptions);
            }
        }else if (name.categoryName.equals("和面机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huomianji, mOptions);
            }
        }else if (name.categoryName.equals("面条机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.miantiaoji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.miantiaoji, mOptions);
            }
        }else if (name.categoryName.equals("煮蛋器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhudanqi, mOptions);
            }
        }else if (name.categoryName.equals("打蛋器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dadanqi, mOptions);
            }
        }else if (name.categoryName.equals("酸奶机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suannaiji, mOptions);
            }
        }else if (name.categoryName.equals("点心机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dianxinji, mOptions);
            }
        }else if (name.categoryName.equals("刨冰/制冰机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhibingji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhibingji, mOptions);
            }
        }else if (name.categoryName.equals("多用途锅")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duogongnengguo_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duogongnengguo, mOptions);
            }
        }else if (name.categoryName.equals("果蔬解毒机")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guoshujieduji, mOptions);
            }
        }else if (name.categoryName.equals("剃须刀")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tixudao_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tixudao, mOptions);
            }
        }else if (name.categoryName.equals("按摩椅")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anmoyi, mOptions);
            }
        }else if (name.categoryName.equals("美容器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meirongqi, mOptions);
            }
        }else if (name.categoryName.equals("美发器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.meifaqi, mOptions);
            }
        }else if (name.categoryName.equals("足浴盆")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zuyupen_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zuyupen, mOptions);
            }
        }else if (name.categoryName.equals("健康秤")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jiankangcheng, mOptions);
            }
        }else if (name.categoryName.equals("血糖仪")) {
            // Both states decode xuetangyi, so selecting this category does not change its icon.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuetangyi, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xuetangyi, mOptions);
            }
        }else if (name.categoryName.equals("脂肪检测仪")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhifangjianceyi, mOptions);
            }
        }else if (name.categoryName.equals("计步器")) {
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi, mOptions);
            }
        }else{
            // Any name that matched no branch ends up here and gets the jibuqi pair, the same
            // icons as the "计步器" branch. Unknown categories therefore still get an icon.
            if (name.click) {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi_pre, mOptions);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jibuqi, mOptions);
            }
        }
        // Returns the field just assigned. Callers wrap it in a new BitmapDrawable, and the next
        // check call reassigns the field to a new bitmap.
        return mBgBitmap;
    }
}
