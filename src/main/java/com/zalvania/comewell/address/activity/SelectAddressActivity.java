/*
 * Shows the signed-in user's service addresses so one can be picked, and hands the tapped
 * AddressInfo back to the caller with result code 1 before closing. Each onResume calls
 * getAddressList, which checks the network and then sends an HTTP GET whose reply reaches the
 * handler on the main thread. The handler refills the list that the adapter also holds, refreshes
 * the ListView and sets the right title text. That text also decides where the right title button
 * leads: "新增" when the list is empty, "管理" otherwise. A reply with code -9 logs the account out
 * and closes every activity.
 */
package com.zalvania.comewell.address.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.adapter.SelectAddressAdapter;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址页面
 */
public class SelectAddressActivity  extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * ViewUtils.inject in setContentLayout fills the ViewInject fields, so they stay null until
     * that call has run.
     */
    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;

    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    /**
     * The text of this view also acts as state: onClickEvent compares it with "新增" to choose
     * between the add page and the management page.
     */
    @ViewInject(R.id.tv_right)
    TextView tv_right;

    @ViewInject(R.id.lv)
    private ListView lv;

    SelectAddressAdapter adapter;

    /**
     * This same instance is passed to SelectAddressAdapter, so the handler changes it in place
     * rather than replacing it, or the adapter would keep showing stale rows.
     */
    List<AddressInfo> list = new ArrayList<>();


    @Override
    public void setContentLayout() {
        // The content view must be set before inject, because injection looks the annotated ids up
        // in this layout.
        setContentView(R.layout.activity_select_address);
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        frist_title.setText("选择服务地址");

        frist_left.setOnClickListener(this);
        frist_right.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("新增");

        // The adapter starts empty and is filled only when the first server reply arrives.
        adapter = new SelectAddressAdapter(this, list);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);

    }

    @Override
    public void dealLogicBeforeInitView() {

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
            case R.id.frist_right:
                // The text is "新增" from initView until a reply lists at least one address. For
                // example, with 0 addresses a tap opens AddAddressActivity, and with 2 it opens
                // AddressActivity.
                if(tv_right.getText().toString().trim().equals("新增")){
                    Intent intent = new Intent();
                    intent.setClass(this, AddAddressActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(this, AddressActivity.class);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the row's selected marker for the short moment before finish() removes the screen.
        View views = view.findViewById(R.id.selected);
        views.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        // The caller reads the chosen address under the key "addressInfo" together with result
        // code 1.
        intent.putExtra("addressInfo", list.get(position));
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Reloading on each resume means an address added or changed on the pages opened from the
        // title button shows up on return.
        getAddressList();
        super.onResume();
    }

    /**
     * Gson maps the JSON reply onto this by field name: a top-level "object" array of addresses.
     */
    class Info{
        List<AddressInfo> object;
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        // The progress dialog is dismissed either in the no-network branch below or in the handler
        // once the request answers.
        showProgressDialog();
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(
                    getString(R.string.sstient_wifi_gprs));
            dismissProgressDialog();
            return;
        }
        // A GET with no body to the address endpoint, sent with the user's token; its result is
        // posted to handler.
        HttpRequestTask task = new HttpRequestTask("HTTPGET", handler,
                ApiUrls.addressUrl, null, mToken, 1);
        RequestExecutor.execute(task);
    }
    /**
     * Made on the main thread, so handleMessage runs there and may touch the list and views
     * directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            gson = new Gson();

            dismissProgressDialog();
            switch (msg.what) {
                case 1: {
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    // If the reply parses to null or has no "object" array, the list and title
                    // stay as they were.
                    if(info != null && info.object != null) {
                        list.clear();
                        list.addAll(info.object);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            tv_right.setText("新增");
                        } else {
                            tv_right.setText("管理");
                        }
                    }
                }
                break;
                case -1:
                    showToast("连接网络超时");
                    break;
                case -2:
                    showToast("获取数据失败");
                    break;
                // Account error: clears the local flags, stops push delivery, wipes the stored
                // account and token data, then closes every open activity.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(SelectAddressActivity.this);
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
            }
        }
    };
}
