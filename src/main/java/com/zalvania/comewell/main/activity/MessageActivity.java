/*
 * Shows the message centre. initView binds an adapter to the shared list and calls getMessage,
 * which queues a GET request with the user's token when the network is up. The task is given
 * handler and the code 1. handler treats code 1 as the JSON body and -1, -2 and -9 as failures. On
 * success the list is refilled in place and an empty-state view is toggled; code -9 logs the
 * account out entirely.
 */
package com.zalvania.comewell.main.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.adapter.MessageAdapter;
import com.zalvania.comewell.main.bean.MessageInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：消息列表
 */
public class MessageActivity extends BaseActivity {
    /**
     * Shared with messageAdapter and only ever cleared and refilled, never replaced, so the
     * adapter always reads the current items.
     */
    final List<MessageInfo> list = new ArrayList<>();
    @ViewInject(R.id.lv_message)
    private ListView lv_message;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    /**
     * Made visible only when a parsed response leaves the list empty; hidden otherwise.
     */
    @ViewInject(R.id.no_message)
    LinearLayout no_message;

    MessageAdapter messageAdapter;

    /**
     * Gson target for the response body; only its object array is read.
     */
    class Info {
        List<MessageInfo> object;
    }


    /**
     * Created while the activity is being built, so its messages run on the UI thread and may
     * touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch for every code, unknown ones included, so the dialog opened
            // by getMessage never stays up.
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    // Gson returns null for an empty body, and the check below then leaves the
                    // list untouched.
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (info != null && !info.equals("")) {
                        // Clearing first makes a response replace the list rather than append to
                        // it: 3 old items plus 2 received leaves 2, not 5.
                        list.clear();
                        // A missing info.object is treated as an empty list.
                        if (info.object != null) {
                            list.addAll(info.object);
                        }
                        // Must follow the list change, or the ListView keeps drawing the old rows.
                        messageAdapter.notifyDataSetChanged();

                        if (list.size() == 0) {
                            no_message.setVisibility(View.VISIBLE);
                        } else {
                            no_message.setVisibility(View.GONE);
                        }

                    }
                    break;
                case -2:
                    showToast("获取个人信息失败");
                    break;
                // Forced logout: resets the StaticVar flags, stops push, wipes stored info and
                // tokens, then closes every activity.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    // 调用极光推送接口
                    JPushInterface.stopPush(MessageActivity.this);
                    // AccountFlag is written after clearAllInfo, so it ends as an empty string
                    // rather than absent.
                    SharedPrefHelper.getInstance().clearAllInfo();
                    // 清除账号绑定标志
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
                case -1:
                    showToast("网络连接超时");
                    break;

                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_message);
        // Injection has to follow setContentView so the @ViewInject fields are found in this
        // layout.
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void initView() {
        frist_title.setText("消息中心");
        frist_left.setOnClickListener(this);
        frist_right.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        messageAdapter = new MessageAdapter(list, this);
        lv_message.setAdapter(messageAdapter);
        // Loads once, when the view is set up; nothing here reloads on resume.
        getMessage();

    }

    /**
     * Only the left title-bar area acts, closing the screen; every other click is ignored.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.frist_left:
                finish();
                break;
        }
    }

    private void getMessage(){
        // With no network only a toast appears: no dialog, no request, and the list keeps what it
        // had.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.net_error_toast));
        } else {
            showProgressDialog();
            HttpRequestTask task;
            HashMap<String, String> map = new HashMap<>();
            map.put("receiverType","1");

            // The trailing 1 is the message code handled as success above; mToken is inherited,
            // not set here.
            task = new HttpRequestTask("HTTPGET", handler,
                    ApiUrls.informationListUrl, map, mToken, 1);

            RequestExecutor.execute(task);
        }
    }

}
