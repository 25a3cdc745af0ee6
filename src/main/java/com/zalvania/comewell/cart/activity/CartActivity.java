/*
 * Shows the service basket as CartInfo groups, each with a list of maintains rows, and keeps it in
 * step with the server. Each request is handed to RequestExecutor with the handler hand and a
 * number matching one of its cases: 1 reloads the whole list, 2 applies a one-step quantity change
 * locally, 3 refetches after a delete, and negative values report errors or force a logout.
 * Adapter callbacks turn taps into requests and record the tapped group, row and action in
 * location, item and status so the reply can use them. Selected rows go either to the order
 * screen, through ActivityUpKeepAfter's static list, or to a delete confirmation popup.
 */
package com.zalvania.comewell.cart.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.cart.adapter.CartAdapter;
import com.zalvania.comewell.cart.adapter.CartAdapter.AddCallBack2;
import com.zalvania.comewell.cart.adapter.CartAdapter.DeleteCallBack;
import com.zalvania.comewell.cart.adapter.CartAdapter.OrderCallBack;
import com.zalvania.comewell.cart.adapter.CartAdapter.ReduceCallBack2;
import com.zalvania.comewell.cart.bean.CartInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.activity.MainActivity;
import com.zalvania.comewell.mine.activity.MineActivity;
import com.zalvania.comewell.order.activity.OrderActivity;
import com.zalvania.comewell.upkeep.activity.ActivityUpKeepAfter;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewell.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class CartActivity extends BaseActivity {
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    @ViewInject(R.id.xlv)
    private XListView xlv;
    @ViewInject(R.id.nodata)
    TextView nodata;

    @ViewInject(R.id.home_tab)
    LinearLayout G1;
    @ViewInject(R.id.order_tab)
    LinearLayout G2;
    @ViewInject(R.id.service_tab)
    LinearLayout G3;
    @ViewInject(R.id.mine_tab)
    LinearLayout G4;

    CartAdapter adapter;
    List<CartInfo> list = new ArrayList<CartInfo>();

    /**
     * Gson target for the basket reply, whose list of groups sits under the JSON field object.
     */
    class Info {
        List<CartInfo> object;
    }

    /**
     * When the device is offline it shows a toast and sends nothing; otherwise it issues a GET
     * whose reply is handled by case 1.
     */
    final void GetCartDetail() {
        if (!NetUtil.isNetDeviceAvailable(CartActivity.this)) {
            showToast(getString(R.string.network_error));
        } else {
            RequestExecutor.execute(new HttpRequestTask(
                    "HTTPGET", hand, ApiUrls.maintainBasketUrl,
                    null, mToken, 1));
        }
    }

    /**
     * Only popup callback id 1 deletes the given ids; any other id closes nothing and sends
     * nothing here.
     */
    final void showPop(int type, final List<String> list) {
        CenterPopwindow window = new CenterPopwindow(CartActivity.this, type,
                "购物车", null);
        window.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {
            @Override
            public void callback(int id) {
                switch (id) {
                    case 1:
                        DeleteCartDetail(list);
                        break;
                }

            }
        });

        window.ShowPopupWindow(findViewById(R.id.main));

    }

    /**
     * Posts every selected id under the key ids, and case 3 then reloads the whole basket instead
     * of editing the list in memory. This POST constructor takes the URL before the handler,
     * unlike the GET calls.
     */
    final void DeleteCartDetail(List<String> list) {
        if (!NetUtil.isNetDeviceAvailable(CartActivity.this)) {
            showToast(getString(R.string.network_error));
        } else {
            HashMap map = new HashMap();
            map.put("ids", list);

            RequestExecutor.execute(new HttpRequestTask(
                    "HTTPPOST", ApiUrls.deleteBasketMaintainUrl,
                    hand, map, mToken, 3));
        }
    }

    /**
     * num is the change, "1" or "-1", not the new quantity; on success case 2 applies the same
     * one-step change to the local row.
     */
    final void AddCartDetail(String maintainId, String num) {
        if (!NetUtil.isNetDeviceAvailable(CartActivity.this)) {
            showToast(getString(R.string.network_error));
        } else {
            HashMap map = new HashMap();
            map.put("maintainId", maintainId);
            map.put("num", num);

            RequestExecutor.execute(new HttpRequestTask(
                    "HTTPGET", hand, ApiUrls.modifyBasketUrl,
                    map, mToken, 2));
            // Counted only when a request was actually sent, so an offline tap updates location,
            // item and status but leaves pending unchanged.
            pending++;
        }
    }

    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            gson = new Gson();
            switch (msg.what) {
                case 1:
                    Info response1 = gson.fromJson(msg.obj.toString(),
                            Info.class);
                    // A reply with no object keeps the old rows, but the no-data label is still
                    // set from the current list size.
                    if (response1 != null && response1.object != null) {
                        list.clear();
                        list.addAll(response1.object);
                    }
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }else {
                        nodata.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    pending--;
                    // Uses location, item and status as set by the most recent tap. While a
                    // quantity request is in flight only the same tap on the same row is taken,
                    // so they belong to this reply.
                    if ("reduce".equals(status)) {
                        // Reduce example: a row at quantity 1 drops to 0 and is removed, and if it
                        // was the group's last row the whole group goes, so later groups shift
                        // down one index.
                        list.get(location).maintains.get(item).quantity = list
                                .get(location).maintains.get(item).quantity - 1;
                        if (list.get(location).maintains.get(item).quantity == 0) {

                            list.get(location).maintains.remove(item);
                            if (list.get(location).maintains.size() == 0) {
                                list.remove(location);
                            }

                        }
                    } else if ("add".equals(status)) {
                        list.get(location).maintains.get(item).quantity = list
                                .get(location).maintains.get(item).quantity + 1;
                    }
                    // An empty list after a removal shows the no-data label; otherwise the label
                    // is hidden and the tapped group's total is refreshed.
                    if (list.size() > 0) {
                        // 分组被移除后下标可能越界
                        if (location < list.size()) {
                            // The group total is the sum of quantity times price over its rows,
                            // e.g. 2 × 10.5 + 1 × 3 = 24.0, stored as the string "24.0".
                            Double totoal = 0.0;
                            for (int i = 0; i < list.get(location).maintains
                                    .size(); i++) {
                                totoal += ((Double.valueOf(list.get(location).maintains
                                        .get(i).quantity) * Double.valueOf((list
                                        .get(location).maintains.get(i).price))));
                            }
                            list.get(location).totalPrice = String.valueOf(totoal);
                        }
                        nodata.setVisibility(View.GONE);
                    }else {
                        nodata.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    GetCartDetail();
                    break;
                case -1:
                    // Both error cases reset the in-flight count to 0, so the quantity buttons
                    // accept taps on any row again.
                    pending = 0;
                    // 连接网络超时
                    showToast("连接网络超时");
                    break;
                case -2:
                    pending = 0;
                    // 请求失败
                    showToast(msg.obj.toString());
                    break;
                case -9:
                    // Forced logout: clears the static flags, stops JPush, wipes the stored
                    // account and token data and finishes every activity in the application's
                    // list.
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(CartActivity.this);
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        frist_title.setText("购物车");
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);

        // The adapter shares the list instance itself, so the handler changes rows in place and
        // only needs notifyDataSetChanged.
        adapter = new CartAdapter(this, list);
        xlv.setAdapter(adapter);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);

        G1.setOnClickListener(this);
        G2.setOnClickListener(this);
        G3.setOnClickListener(this);
        G4.setOnClickListener(this);

        adapter.setAddCallBack2(new AddCallBack2() {
            @Override
            public void callBack(int location, int adapterPosition) {
                // While a quantity request is in flight, a tap is dropped unless it repeats the
                // same action on the same group and row. For example, with an add on group 0 row 2
                // pending, another add there is sent and pending becomes 2, but a reduce or a tap
                // on any other row is ignored.
                if (pending > 0 && (location != CartActivity.this.location
                        || adapterPosition != item || !"add".equals(status))) return;
                CartActivity.this.item = adapterPosition;
                CartActivity.this.location = location;
                status = "add";
                AddCartDetail(list.get(location).maintains.get(adapterPosition).id,
                        "1");
            }
        });
        adapter.setReduceCallBack2(new ReduceCallBack2() {
            @Override
            public void callBack(int location, int adapterPosition) {
                // Same guard as the add callback, keyed on the reduce action, so every pending
                // reply decrements the recorded row.
                if (pending > 0 && (location != CartActivity.this.location
                        || adapterPosition != item || !"reduce".equals(status))) return;
                CartActivity.this.item = adapterPosition;
                CartActivity.this.location = location;
                status = "reduce";
                AddCartDetail(list.get(location).maintains.get(adapterPosition).id,
                        "-1");
            }
        });
        adapter.setOrderCallBack(new OrderCallBack() {
            @Override
            public void callBack(int position) {
                // The shared static list is emptied first so selections from an earlier order do
                // not carry over; only selected rows of the tapped group are added.
                ActivityUpKeepAfter.list.clear();
                for (int i = 0; i < list.get(position).maintains.size(); i++) {
                    if (list.get(position).maintains.get(i).itemselect) {
                        ActivityUpKeepAfter.list
                                .add(list.get(position).maintains.get(i));
                    }
                }
                if (ActivityUpKeepAfter.list.size() == 0) {
                    showToast("您没有选中任何商品");
                } else {
                    startActivity(new Intent().setClass(CartActivity.this,
                            ActivityUpKeepAfter.class));
                }

            }
        });
        adapter.setDeleteCallBack(new DeleteCallBack() {
            @Override
            public void callBack(int position) {
                // Collects only the ids of selected rows in the tapped group; nothing is deleted
                // until the popup confirms.
                List<String> list2 = new ArrayList<String>();
                for (int i = 0; i < list.get(position).maintains.size(); i++) {
                    if (list.get(position).maintains.get(i).itemselect) {
                        list2.add(list.get(position).maintains.get(i).id);
                    }
                }
                if (list2.size() == 0) {
                    showToast("您没有选中任何商品");
                } else {
                    showPop(1, list2);
                }
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_car);
        ViewUtils.inject(this);
    }

    @Override
    protected void onResume() {
        // Reloads the basket every time the screen comes back into view, e.g. after returning from
        // the order screen.
        GetCartDetail();
        super.onResume();
    }

    @Override
    public void onClickEvent(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.frist_left:
                finish();
                break;
            case R.id.home_tab:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.order_tab:
                intent = new Intent(this, OrderActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_tab:
                StaticVar.fristlogin = true;
                intent = new Intent(this, MineActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Index of the tapped row inside its group's maintains list, set together with location and
     * status by the adapter callbacks.
     */
    int item;
    int location;
    String status;
    /**
     * Number of quantity requests sent and not yet answered; replies decrement it and errors reset
     * it to 0.
     */
    int pending;
}
