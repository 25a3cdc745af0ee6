/*
 * Lists engineers in one of two modes: those who applied to grab one order (when the "where" extra
 * is "select"), or the engineers online in a city, with re-sorting, area and category filters and
 * paging. dealLogicBeforeInitView reads the intent extras that pick the mode and the starting sort
 * key, and initView and dealLogicAfterInitView send the first request. Every request goes through
 * RequestExecutor to the shared handler. That handler gets list replies under code 1, category
 * replies under 1222 and failures under negative codes. The fields page, condition, paramarea and
 * paramcategroy are read by each request, so UI actions set them, reset page to 1 and reload.
 */
package com.zalvania.comewell.engineer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.adapter.NewSelectEngineerAdapter;
import com.zalvania.comewell.engineer.bean.SelectEngineerInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.db.AreaDataLoader;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.bean.shenmegui;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.PullWindow;
import com.zalvania.comewell.widget.PullWindow.OnMyItemClickListener;
import com.zalvania.comewell.widget.XListView;
import com.zalvania.comewell.widget.XListView.IXListViewListener;
import com.zalvania.comewell.engineer.adapter.NewSelectEngineerAdapter.ChooseCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在线工程师的列表显示，其中包括抢单工程师，在线工程师
 */
public class MainSelectEngineerActivity extends BaseActivity {
    /**
     * 品牌
     */
    private String brand;
    /**
     * 地区选择
     */
    @ViewInject(R.id.se_area)
    private RelativeLayout se_area;

    /**
     * pop 效果
     */
    private PullWindow pullWindow;

    @ViewInject(R.id.se_city)
    TextView se_city;

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.se_are_img)
    private ImageView se_are_img;

    /**
     * 评价条件
     */
    @ViewInject(R.id.mrl_condition)
    private RelativeLayout mrl_condition;

    @ViewInject(R.id.mimg_conditioe)
    private ImageView mimg_conditioe;

    @ViewInject(R.id.mtv_condition)
    TextView mtv_condition;

    @ViewInject(R.id.mtv_sort)
    private TextView mtv_sort;

    /**
     * 是否是上门服务费
     */
    @ViewInject(R.id.mrl_sort)
    private RelativeLayout mrl_sort;

    @ViewInject(R.id.mimg_sort)
    ImageView mimg_sort;

    @ViewInject(R.id.mrl_type)
    private RelativeLayout mrl_type;

    @ViewInject(R.id.se_type_img)
    private ImageView se_type_img;

    @ViewInject(R.id.mtv_type)
    TextView mtv_type;

    @ViewInject(R.id.Xlv)
    XListView Xlv;
    /**
     * 记录列表信息
     */
    NewSelectEngineerAdapter adapter;

    private final PullWindowListener listener = new PullWindowListener();

    /**
     * Maps the label picked in the condition popup to a sort key, then reloads page 1 of the list
     * for the current mode.
     */
    class PullWindowListener implements OnMyItemClickListener {
        @Override
        public void onItemClick(int position, List<String> list) {
            // A label matching none of the four branches keeps the previous condition but still
            // reloads.
            if (list.get(position).equals("好评率最高")) {
                condition = "praiseRate";
            } else if (list.get(position).equals("信誉等级最高")) {
                condition = "star";
            } else if (list.get(position).equals("已缴纳保证金")) {
                condition = "bail";
            } else if (list.get(position).equals("距离最近")) {
                condition = "distance";
            }
            // Picking a condition clears the fee sort, so onsite goes back to false and the sort
            // arrow to its neutral image; the next fee tap then sorts descending.
            onsite = false;
            mimg_sort.setBackgroundResource(R.drawable.monv_img_rotate_normal);
            mtv_condition.setText(list.get(position));
            mtv_condition.setTextSize(10);
            select = "搜索";
            page = 1;
            if (where.equals("select")) {
                getOrderEngineerList();
            } else {
                getAllEngineerList();
            }
        }
    }

    private AreaDataLoader dao;

    /**
     * 工程师列表
     */
    final List<SelectEngineerInfo> list = new ArrayList<SelectEngineerInfo>();

    /**
     * 选择评价条件数据
     */
    private final List<String> conditionList = new ArrayList<String>();

    /**
     * One-based page sent as pageNO. onLoadMore increments it before requesting, and
     * stopListLoading takes it back when that request fails.
     */
    int page = 1;

    /**
     * Set when a list request is sent and cleared once a reply is handled; stopListLoading only
     * rolls page back while it is set.
     */
    private boolean listRequesting = false;

    /**
     * Sort key sent as sortCondition. It is replaced by mode in dealLogicBeforeInitView, by the
     * condition popup and by the fee toggle.
     */
    String condition = "distance";

    String select = "";

    /**
     * Direction state of the fee sort toggle: false means the next tap sorts descending.
     */
    boolean onsite = false;

    OrderInfo orderinfo;

    /**
     * Category groups rebuilt from each 1222 reply and handed to the category popup.
     */
    List<shenmegui> Clist = new ArrayList<shenmegui>();

    String paramcity = "北京市";
    /**
     * Default area; while it holds this value getAllEngineerList sends no area filter at all.
     */
    String paramarea = "全北京";
    String paramcategroy = "";

    /**
     * Mode taken from the intent: "select" for the grab-order list, "MainActivity" for browsing,
     * anything else for the online list sorted by fee.
     */
    String where;
    private String orderType;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main_select_engineer);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        dao = new AreaDataLoader(this);

        conditionList.add("好评率最高");
        conditionList.add("信誉等级最高");
        conditionList.add("已缴纳保证金");
        conditionList.add("距离最近");

        where = getIntent().getStringExtra("where");
        brand = getIntent().getStringExtra("brand");
        orderType = getIntent().getStringExtra("orderType");
        orderinfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");

        // The starting sort key follows the mode: ascending door fee for grab-order, ascending
        // onsite fee for the default mode, and the field's "distance" when coming from the main
        // page.
        if ("select".equals(where)) {
            condition = "doorServiceFeeAsc";
        } else if ("MainActivity".equals(where)) {
            Log.e("", "从主页进入浏览在线工程师");
        } else {
            condition = "onsiteAsc";
        }

    }

    @Override
    public void initView() {
        // Registered in StaticVar.ActivityList alongside the app's other open activities.
        StaticVar.ActivityList.add(this);

        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        // From "select" only the grab-order list is requested here; dealLogicAfterInitView skips
        // the online list for it, as both replies use what code 1.
        if ("select".equals(where)) {
            frist_title.setText("抢单工程师");
            getOrderEngineerList();
        } else if ("MainActivity".equals(where)) {
            frist_title.setText("在线工程师");
        } else {
            frist_title.setText("在线工程师");
            getAllEngineerList();
        }
        se_area.setOnClickListener(this);
        mrl_condition.setOnClickListener(this);
        mrl_sort.setOnClickListener(this);
        mrl_type.setOnClickListener(this);

        adapter = new NewSelectEngineerAdapter(list, this);
        Xlv.setAdapter(adapter);
        adapter.setChooseCallBack(new ChooseCallBack() {
            @Override
            public void callBackss() {
                showPop(1087);
            }
        });

        // Load-more starts off in both modes and is only switched on by the handler after a full
        // page; pull-to-refresh is offered only outside the grab-order mode.
        if ("select".equals(where)) {
            Xlv.setPullLoadEnable(false);
            Xlv.setPullRefreshEnable(false);
        } else {
            Xlv.setPullLoadEnable(false);
            Xlv.setPullRefreshEnable(true);
        }


        Xlv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(MainSelectEngineerActivity.this,
                        EngineerDetailActivity.class);
                // The row position is one ahead of the list index, so row 1 reads list.get(0).
                intent.putExtra("engineerId", list.get(position - 1).engineerId);
                intent.putExtra("orderinfo", orderinfo);
                intent.putExtra("where", where);
                intent.putExtra("post_xcod", list.get(position - 1).xCoordinate);
                intent.putExtra("post_ycod", list.get(position - 1).yCoordinate);
                startActivity(intent);
            }
        });

        Xlv.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the handler clears the list before adding the
                // reply.
                page = 1;
                if (where.equals("select")) {
                    getOrderEngineerList();
                } else {
                    getAllEngineerList();

                }
            }

            @Override
            public void onLoadMore() {
                // On failure stopListLoading undoes this increment, so the same page is asked for
                // again next time.
                page++;
                if (where.equals("select")) {
                    getOrderEngineerList();
                } else {
                    getAllEngineerList();
                }
            }
        });
        // The condition popup is built once and reused; onClickEvent only swaps in its list before
        // each show.
        pullWindow = new PullWindow(this);
        pullWindow.setListener(listener);
    }

    /**
     * 查询在线工程师列表
     */
    final void getAllEngineerList() {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_connection_fail));
            return;
        }
        showProgressDialog();

        // pageSize is fixed at 10, which the handler compares against the list size to decide on
        // load-more.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("city", paramcity);
        if (!"全北京".equals(paramarea)) {
            params.put("area", paramarea);
        }
        // A null or empty category sends no category filter.
        if (paramcategroy != null && !"".equals(paramcategroy)) {
            params.put("category", paramcategroy);
        }
        //默认是距离最近的，有按照：距离最近， 好评率最高， 信誉等级最高，已缴纳保证金
        params.put("sortCondition", condition);
        params.put("pageSize", 10);
        params.put("pageNO", page);
        listRequesting = true;
        //存在token 请求通过token ，否则使用queryToken
        if (mToken != null && !"".equals(mToken)) {
            RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
                    ApiUrls.onlineEngineersUrl, handler, params, mToken, 1));
        } else {
            RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
                    ApiUrls.onlineEngineersUrl, handler, params, queryToken, 1));
        }
    }

    /**
     * 抢单工程师列表
     */
    final void getOrderEngineerList() {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_connection_fail));
            return;
        }
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // orderinfo comes from the intent extra and must be present in grab-order mode, since its
        // ordernum is read here.
        params.put("orderNum", orderinfo.ordernum);
        params.put("sortCondition", condition);
        params.put("pageSize", 10);
        params.put("pageNO", page);
        listRequesting = true;
        if (mToken != null && !"".equals(mToken)) {
            RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
                    ApiUrls.applyEngineersUrl, handler, params, mToken, 1));
        } else {
            RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
                    ApiUrls.applyEngineersUrl, handler, params, queryToken, 1));
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        // For the default mode this is a second call after the one in initView; for "MainActivity"
        // it is the only first load.
        if (!"select".equals(where)) {
            getAllEngineerList();
        }
    }

    private void stopListLoading() {
        Xlv.stopRefresh();
        Xlv.stopLoadMore();
        // Example: load-more moves page from 2 to 3 and times out; page drops back to 2, so the
        // next load-more asks for 3 again. A failed page 1 stays at 1.
        if (listRequesting && page > 1) {
            page--;
        }
        listRequesting = false;
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.frist_left:
                MainSelectEngineerActivity.this.finish();
                break;
            case R.id.mrl_type:
                gettype();
                break;
            case R.id.mrl_condition:
                pullWindow.setList(conditionList);
                pullWindow.show(mrl_condition, getScreenWidth(), 1);
                break;
            case R.id.se_area:
                // Opens the area popup with the current area; its callback reports back under
                // event 1222.
                showPop2(1222, paramarea);
                break;
            case R.id.mrl_sort:
                // Trace from the start state: onsite is false, so the first tap sets the
                // descending key and arrow image 2, then onsite flips to true and the second tap
                // sets the ascending key.
                if (onsite) {
                    if (where.equals("select")) {
                        condition = "doorServiceFeeAsc";
                    } else {
                        condition = "onsiteAsc";
                    }
                    mimg_sort.setBackgroundResource(R.drawable.monv_img_rotate);
                } else {
                    if (where.equals("select")) {
                        condition = "doorServiceFeeDesc";
                    } else {
                        condition = "onsiteDesc";
                    }
                    mimg_sort.setBackgroundResource(R.drawable.monv_img_rotate2);
                }
                onsite = onsite ? false : true;
                page = 1;
                if (where.equals("select")) {
                    getOrderEngineerList();
                } else {
                    getAllEngineerList();
                }
                break;
            case R.id.tv_right:// 问题反馈
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.putExtra("engineerid", "收费详情");
                intent.putExtra("brand", brand);
                intent.putExtra("category",
                        orderType.substring(0, orderType.length() - 2));
                startActivity(intent);
                break;
        }
    }

    /**
     * 网络请求结果处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed for every reply code, including the early return on an
            // empty category reply.
            dismissProgressDialog();
            switch (msg.what) {
                case 1:// 更多在线工程师
                {
                    Engineer engineer = gson.fromJson(msg.obj.toString(), Engineer.class);
                    // An empty or missing object leaves the list and the adapter untouched; the
                    // indicators stop and a load-more page is given back.
                    if (engineer.object != null
                            && !"".equals(engineer.object)
                            && !"null".equals(engineer.object)) {
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(engineer.object);
                        adapter.notifyDataSetChanged();
                        Xlv.stopLoadMore();
                        Xlv.stopRefresh();
                        listRequesting = false;

                        // The test uses the whole accumulated list, not this reply: after page 2
                        // adds 3 rows to 10, the size is 13 and load-more stays on in the online
                        // mode.
                        if (list.size() < 10) {
                            Xlv.setPullLoadEnable(false);
                        } else {
                            if ("select".equals(where)) {
                                Xlv.setPullLoadEnable(false);
                            } else {
                                Xlv.setPullLoadEnable(true);

                            }
                        }

                        // Only reached when page 1 came back as an empty array, since the list was
                        // just cleared and nothing was added.
                        if (list.size() == 0) {
                            showToast("没有更多工程师");
                        }
                    } else {
                        stopListLoading();
                    }
                    break;
                }
                case 1222: {
                    // Clist is cleared before parsing, so an empty reply leaves it empty and no
                    // popup opens.
                    Clist.clear();
                    InterInfo interinfo = gson
                            .fromJson(msg.obj.toString(), InterInfo.class);
                    if (interinfo.object == null
                            || interinfo.object.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < interinfo.object.size(); i++) {
                        shenmegui shen = new shenmegui();
                        shen.categorys = new ArrayList<String>();
                        // Each group's categories are copied into a fresh list, and isclick starts
                        // false so no group shows as chosen.
                        shen.categorys.addAll(interinfo.object.get(i).categorys);
                        shen.categorytype = interinfo.object.get(i).categorytype;
                        shen.isclick = false;
                        Clist.add(shen);
                    }
                    // The category popup opens only once the data has arrived, with the area label
                    // reset to the default.
                    showPop2(2222, "全北京");
                }
                break;
                // Failures stop the pull indicators and roll back a pending load-more page through
                // stopListLoading.
                case -1:// 网络连接超时
                    showToast("网络连接超时");
                    stopListLoading();
                    break;
                case -2:
                    showToast(msg.obj.toString());
                    stopListLoading();
                    break;
                case -9:// 账号异常退出
                    showToast("账号异常退出，请检查您的账号安全");
                    // On account logout the static location and input flags are reset, push is
                    // stopped, stored preferences and tokens are cleared, and all activities are
                    // finished.
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(MainSelectEngineerActivity.this);
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
            }
        }
    };

    /**
     * Opens a centered popup anchored to the mrl_bottom view; the adapter's choose callback uses
     * it with 1087.
     */
    final void showPop(int imgid) {
        CenterPopwindow centerpop = new CenterPopwindow(this, imgid);
        centerpop.ShowPopupWindow(findViewById(R.id.mrl_bottom));
    }

    /**
     * 地区及品类选择
     */
    final void showPop2(int imgid, String maddress) {
        CenterPopwindow centerpop = new CenterPopwindow(this, maddress, imgid,
                Clist);
        centerpop.setOnCenterPopWindowCallbackListener4(new CenterPopwindow.CenterPopWindowCallback4() {
            @Override
            public void callback(int eventID, String city) {

                // Code 1222 comes back with a picked area and 22222 with a picked category; both
                // reload the online list from its first page.
                switch (eventID) {
                    // Both events call getAllEngineerList whatever where holds, and paramcity is
                    // fixed to "北京市" on each area pick.
                    case 1222:
                        se_city.setText(city);
                        paramarea = city;
                        paramcity = "北京市";
                        page = 1;
                        getAllEngineerList();
                        break;
                    case 22222:
                        mtv_type.setText(city);
                        paramcategroy = city;
                        page = 1;
                        getAllEngineerList();
                        break;
                }

            }
        });

        centerpop
                .ShowPopupWindow(findViewById(R.id.mrl_bottom));
    }

    /**
     * Gson target for the list reply; object holds the engineers of one page.
     */
    private class Engineer {
        List<SelectEngineerInfo> object;
    }

    /**
     * Gson target for the category reply; the constructor gives object an empty list before
     * parsing.
     */
    public class InterInfo {
        List<BigBrand> object;

        public InterInfo() {
            object = new ArrayList<BigBrand>();
        }
    }

    /**
     * One category group: a type label and its category names, copied into shenmegui entries for
     * the popup.
     */
    public class BigBrand implements Serializable {
        public String categorytype;
        public List<String> categorys;

        public BigBrand() {
            categorys = new ArrayList<String>();
        }
    }

    /**
     * Fetches the category groups with a GET, and its reply arrives in the handler under 1222.
     */
    private void gettype() {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.network_connection_fail));
            return;
        }
        showProgressDialog();
        String url = ApiUrls.brandCategoryUrl;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // brand is sent empty rather than with the brand extra.
        params.put("brand", "");
        if (mToken != null && !"".equals(mToken)) {
            RequestExecutor.execute(new HttpRequestTask("HTTPGET", url, handler,
                    params, mToken, 1222));
        } else {
            RequestExecutor.execute(new HttpRequestTask("HTTPGET", url, handler,
                    params, queryToken, 1222));
        }
    }

}
