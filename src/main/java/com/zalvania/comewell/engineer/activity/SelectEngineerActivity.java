/*
 * Shows a list of engineers for an order, in one of two modes: an unpaged list when the "where"
 * extra equals "select", or a paged list of online engineers otherwise. Intent extras read before
 * initView decide the mode and the request data, and initView wires the list, the buttons and the
 * pull window and then sends the first request. Every reload goes through getOrderEngineerList or
 * getAllEngineerList, which post the current condition (and, in online mode, the page). The reply
 * comes back to handler, which fills the list behind the adapter. Clicks, the pull window and the
 * handler all read and change the shared fields condition, page, onsite and select.
 */
package com.zalvania.comewell.engineer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.adapter.SelectEngineerAdapter;
import com.zalvania.comewell.engineer.bean.SelectEngineerInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.PullWindow;
import com.zalvania.comewell.widget.PullWindow.OnMyItemClickListener;
import com.zalvania.comewell.widget.XListView;
import com.zalvania.comewell.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class SelectEngineerActivity extends BaseActivity {
    @ViewInject(R.id.Xlv)
    XListView Xlv;
    SelectEngineerAdapter adapter;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.rll_tips)
    private RelativeLayout rll_tips;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    /**
     * 标题
     **/
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    String where;
    @ViewInject(R.id.mrl_type)
    private RelativeLayout mrl_type;
    @ViewInject(R.id.mrl_sort)
    private RelativeLayout mrl_sort;
    @ViewInject(R.id.mrl_condition)
    private RelativeLayout mrl_condition;
    @ViewInject(R.id.mtv_type)
    private TextView mtv_type;
    @ViewInject(R.id.mtv_sort)
    private TextView mtv_sort;
    @ViewInject(R.id.mimg_sort)
    ImageView mimg_sort;
    @ViewInject(R.id.mtv_condition)
    private TextView mtv_condition;
    @ViewInject(R.id.mimg_condition)
    private ImageView mimg_conditioe;
    private PullWindow pullWindow;
    private final PullWindowListener listener = new PullWindowListener(this);
    /**
     * Engineers currently shown; the handler clears or extends it and then calls
     * notifyDataSetChanged on the adapter that was given this list in initView.
     */
    final List<SelectEngineerInfo> list = new ArrayList<SelectEngineerInfo>();
    private final List<String> conditionList = new ArrayList<String>();
    private SelectEngineerInfo selectedEngineer;
    String condition;
    /**
     * One-based page number, sent as pageNO only in online mode; onLoadMore raises it and failed
     * replies lower it back.
     */
    int page = 1;
    OrderInfo orderinfo;
    String select = "全部";
    /**
     * Tracks the sort direction: false means the current sort is ascending, so the next tap on the
     * sort bar switches to descending.
     */
    boolean onsite = false;
    private String longitude;
    private String latitude;
    private String brand, orderType;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.selectengineer_task);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The three labels shown in the pull window; PullWindowListener matches on these exact
        // strings, so changing one here needs the same change there.
        conditionList.add("距离最近");
        conditionList.add("好评率最高");
        conditionList.add("信誉等级最高");
        where = getIntent().getStringExtra("where");
        brand = getIntent().getStringExtra("brand");
        orderType = getIntent().getStringExtra("orderType");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        mtv_type.setText(orderType);
        tv_tips.setText(orderType + "-平台收费指南");
        orderinfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");
        // The starting sort is ascending and matches onsite being false; select mode sorts by door
        // service fee, online mode by onsite.
        if ("select".equals(where)) {
            condition = "doorServiceFeeAsc";
        } else {
            condition = "onsiteAsc";
        }
    }

    @Override
    public void initView() {
        StaticVar.ActivityList.add(this);
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        // Uses the where value set in dealLogicBeforeInitView, so that method must run first or
        // both this check and the requests go wrong.
        if ("select".equals(where)) {
            frist_title.setText("抢单工程师");
            getOrderEngineerList();
        } else {
            frist_title.setText("在线工程师");
            getAllEngineerList();
        }
        rll_tips.setOnClickListener(this);
        mrl_condition.setOnClickListener(this);
        mrl_sort.setOnClickListener(this);
        mrl_type.setOnClickListener(this);

        adapter = new SelectEngineerAdapter(list, this, latitude, longitude);
        Xlv.setAdapter(adapter);
        // Select mode has no pull gestures at all; online mode allows pull-to-refresh, and
        // load-more stays off until the handler sees a full first page.
        if ("select".equals(where)) {
            Xlv.setPullLoadEnable(false);
            Xlv.setPullRefreshEnable(false);
        } else {
            Xlv.setPullLoadEnable(false);
            Xlv.setPullRefreshEnable(true);
        }
        Xlv.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(SelectEngineerActivity.this,
                        EngineerDetailActivity.class);
                // Subtracts one from the view position to get the list index; for example,
                // position 1 reads list.get(0).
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
                // A refresh reloads from page 1, which makes the handler replace the list instead
                // of appending to it.
                page = 1;
                if (where.equals("select")) {
                    getOrderEngineerList();
                } else {
                    getAllEngineerList();
                }
            }

            @Override
            public void onLoadMore() {
                page++;
                if (where.equals("select")) {
                    getOrderEngineerList();
                } else {
                    getAllEngineerList();
                }
            }
        });
        pullWindow = new PullWindow(this);
        pullWindow.setListener(listener);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.frist_left:
                finish();
                break;
            case R.id.mrl_condition:
                pullWindow.setList(conditionList);
                // Anchors the pull window under the condition bar and passes a third of
                // getScreenWidth().
                pullWindow.show(mrl_condition, getScreenWidth() / 3, 1);
                break;
            case R.id.mrl_type:
                break;
            case R.id.mrl_sort:
                // Each tap flips direction. Starting from onsite false, the first tap picks the
                // Desc condition and the down arrow and sets onsite to true; the next tap goes
                // back to Asc and the up arrow.
                if (onsite) {
                    if (where.equals("select")) {
                        condition = "doorServiceFeeAsc";
                    } else {
                        condition = "onsiteAsc";
                    }
                    mimg_sort.setBackgroundResource(R.drawable.xcwxjt_top);
                } else {
                    if (where.equals("select")) {
                        condition = "doorServiceFeeDesc";
                    } else {
                        condition = "onsiteDesc";
                    }
                    mimg_sort.setBackgroundResource(R.drawable.xcwxjt_bottom);
                }
                onsite = onsite ? false : true;
                // A new sort order starts again from page 1 so the reply replaces the list.
                page = 1;
                if (where.equals("select")) {
                    getOrderEngineerList();
                } else {
                    getAllEngineerList();
                }
                break;
            case R.id.rll_tips:
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.putExtra("engineerid", "收费详情");
                intent.putExtra("brand", brand);
                // Drops the last two characters of orderType, so orderType must be at least two
                // characters long; a six-character type passes its first four.
                intent.putExtra("category",
                        orderType.substring(0, orderType.length() - 2));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The activity field holds the same instance as the enclosing activity, because the field
     * initializer passes this.
     */
    class PullWindowListener implements OnMyItemClickListener {
        final SelectEngineerActivity activity;

        PullWindowListener(SelectEngineerActivity selectengineertaskactivity) {
            activity = selectengineertaskactivity;
        }

        public void onItemClick(int i, List<String> list1) {
            // A label that matches none of the three leaves condition unchanged, but the reload
            // still happens.
            if (list1.get(i).equals("好评率最高")) {
                condition = "praiseRate";
            } else if (list1.get(i).equals("信誉等级最高")) {
                condition = "star";
            } else if (list1.get(i).equals("距离最近")) {
                condition = "distance";
            }
            // Picking a condition clears the direction flag and sets the neutral arrow, so the
            // next sort tap starts with the descending order.
            activity.onsite = false;
            activity.mimg_sort.setBackgroundResource(R.drawable.xcwxjt_datail);
            select = "搜索";
            page = 1;
            if (where.equals("select")) {
                getOrderEngineerList();
            } else {
                getAllEngineerList();
            }
        }

    }

    /**
     * Created by the no-argument constructor while the activity is built, so it runs on that
     * thread's looper. Both request methods hand it to HttpRequestTask, and this switch acts on
     * the message codes -9, -2, -1 and 1.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // Runs before the switch, so every reply closes the dialog opened by
            // showProgressDialog in the request methods.
            dismissProgressDialog();
            switch (message.what) {
                default:
                    break;
                case -9:
                    // 账号异常退出
                    showToast("账号异常退出，请检查您的账号安全");
                    // Resets the static flags, stops push, wipes the stored account and token
                    // data, and then finishes every activity, so nothing from the old session
                    // stays.
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(SelectEngineerActivity.this);
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
                case -2:
                    // 错误信息
                    showToast(message.obj.toString());
                    Xlv.stopLoadMore();
                    Xlv.stopRefresh();
                    // Undoes the increment from onLoadMore so that the next load asks for the same
                    // page again; for example, a failed page 3 sets page back to 2. The guard
                    // keeps page at 1 or above.
                    if (page > 1) page--;
                    break;

                case -1:
                    showToast("网络连接超时");
                    Xlv.stopLoadMore();
                    Xlv.stopRefresh();
                    if (page > 1) page--;
                    break;
                case 1:// 请求成功
                    Engineer engineer = gson.fromJson(message.obj.toString(),
                            Engineer.class);
                    // An empty or missing result stops the list header and footer, and on the
                    // first page empties the list, before returning early.
                    if (engineer.object == null
                            || "".equals(engineer.object)
                            || "null".equals(engineer.object)) {
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Xlv.stopLoadMore();
                        Xlv.stopRefresh();
                        return;
                    }
                    // Only the first page replaces the list; later pages append, so refresh, the
                    // filters and the sort set page back to 1 before they reload.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(engineer.object);
                    adapter.notifyDataSetChanged();
                    Xlv.stopLoadMore();
                    Xlv.stopRefresh();
                    // Compares the whole list against the page size of 10: with fewer than 10
                    // engineers in total, load-more stays off. Select mode never turns it on.
                    if (list.size() < 10) {
                        Xlv.setPullLoadEnable(false);
                    } else if ("select".equals(where)) {
                        Xlv.setPullLoadEnable(false);
                    } else {
                        Xlv.setPullLoadEnable(true);
                    }
                    // The field select is changed only by the pull-window listener, so this toast
                    // appears only after a condition has been picked there.
                    if (select.equals("搜索")) {
                        showToast("没有更多工程师");
                    }
            }

        }
    };

    /**
     * Gson target for a reply, whose JSON key "object" fills the field of the same name.
     */
    class Engineer {
        List<SelectEngineerInfo> object;

        private Engineer() {
        }

    }

    /**
     * 在线工程师
     **/
    final void getAllEngineerList() {
        // When no network is available, only a toast is shown: no dialog opens and no request is
        // sent.
        if (NetUtil.isNetDeviceAvailable(this)) {
            showProgressDialog();
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Needs the "orderinfo" extra to be present, since its order number is sent with every
            // request.
            map.put("orderNum", orderinfo.ordernum);
            map.put("sortCondition", condition);
            // The page size of 10 here matches the threshold of 10 the handler uses to enable
            // load-more.
            map.put("pageSize", 10);
            map.put("pageNO", page);
            RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
                    ApiUrls.onlineEngineersUrl, handler, map, mToken, 1));
        } else {
            showToast(this.getString(R.string.net_error));
        }
    }

    /**
     * 抢单工程师
     **/
    final void getOrderEngineerList() {
        if (NetUtil.isNetDeviceAvailable(this)) {
            showProgressDialog();
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Sends no paging fields, which fits select mode keeping load-more disabled.
            map.put("orderNum", orderinfo.ordernum);
            map.put("sortCondition", condition);
            RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
                    ApiUrls.applyEngineersUrl, handler, map, mToken, 1));
        } else {
            showToast(this.getString(R.string.net_error));
        }
    }

}
