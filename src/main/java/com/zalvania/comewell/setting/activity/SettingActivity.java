/*
 * Settings screen whose rows open FeedbackActivity pages, toggle push notifications, or log out.
 * The push state lives in the "jpush" preference: initView reads it to pick the switch image, and
 * onClickEvent flips it together with the JPush calls. Logout runs through a CenterPopwindow whose
 * callback resets flags, clears preferences and tokens, then finishes every activity. Feedback
 * opens only when a non-empty account is stored; otherwise the login flow starts.
 */
package com.zalvania.comewell.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;

import java.util.HashSet;
import java.util.Set;

/**
 * 类描述:设置
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.about_us)
    private RelativeLayout about_us;
    @ViewInject(R.id.exit)
    private RelativeLayout exit;
    @ViewInject(R.id.fankui)
    private RelativeLayout fankui;
    @ViewInject(R.id.terms)
    private RelativeLayout terms;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.jpust_btn)
    private ImageView jpust_btn;

    /**
     * @Title: showPop
     */
    private void showPop(int position) {
        // The popup is built with the caller's position and no further data, and it is anchored on
        // the linear8 view.
        CenterPopwindow centerpop = new CenterPopwindow(SettingActivity.this,
                position, null, null);
        centerpop
                .setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

                    @Override
                    public void callback(int id) {
                        // Only id 12 from the popup triggers logout; any other id does nothing.
                        switch (id) {
                            case 12:
                                // Static flags are reset first, so a later login begins with these
                                // flags false.
                                StaticVar.fristlocation = false;
                                StaticVar.getaddress = false;
                                StaticVar.fristlocation = false;
                                StaticVar.incoice = false;
                                StaticVar.input = false;
                                // 关闭极光推送
                                JPushInterface.stopPush(SettingActivity.this);
                                // 清除缓存用户数据
                                SharedPrefHelper.getInstance().clearAllInfo();
                                //清除登陆的目标
                                SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                                // 清除Token
                                SharedPrefHelper.getInstance().clearTokenInfo();

                                SharedPrefHelper.getInstance().clearUserToken();

                                // Closing every activity is the last step, after push has stopped
                                // and stored user and token data is gone.
                                softApplication.finishAllActivities();
                                break;

                            default:
                                break;
                        }

                    }
                });
        centerpop.ShowPopupWindow(findViewById(R.id.linear8));
    }


    @Override
    public void dealLogicAfterInitView() {
        // Registers this activity for each row's clicks; the row ids are switched on in
        // onClickEvent.
        frist_left.setOnClickListener(this);
        frist_title.setText("设置");
        iv_left.setVisibility(View.VISIBLE);
        exit.setOnClickListener(this);
        fankui.setOnClickListener(this);
        about_us.setOnClickListener(this);
        terms.setOnClickListener(this);
        jpust_btn.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        // Only the exact string "false" shows the closed image, so an unset preference counts as
        // push enabled.
        if ("false".equals(SharedPrefHelper.getInstance().getInfo("jpush")))
            jpust_btn.setBackgroundResource(R.drawable.close);
        else
            jpust_btn.setBackgroundResource(R.drawable.open);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.about_us:
                startActivity(new Intent()
                        .setClass(SettingActivity.this, FeedbackActivity.class).putExtra("engineerid", "关于我们"));
                break;
            case R.id.jpust_btn:

                // The preference and image are updated before JPush is resumed and given the
                // "user" tag and the user id as alias. JPush failures are only printed, so the
                // switch stays on.
                if ("false".equals(SharedPrefHelper.getInstance().getInfo("jpush"))) {
                    jpust_btn.setBackgroundResource(R.drawable.open);
                    SharedPrefHelper.getInstance().putInfo("jpush", "true");
                    try {
                        JPushInterface.resumePush(this);
                        Set<String> set = new HashSet<String>();
                        set.add("user");
                        //调用JPush API设置Tag
                        JPushInterface.setTags(this, set, null);
                        JPushInterface.setAlias(this, userInfo.userId, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Turning push off records "false" and stops JPush, the same stop call that
                    // logout makes.
                    jpust_btn.setBackgroundResource(R.drawable.close);
                    SharedPrefHelper.getInstance().putInfo("jpush", "false");
                    // 关闭极光推送
                    JPushInterface.stopPush(SettingActivity.this);
                }
                break;
            case R.id.terms:
                startActivity(new Intent()
                        .setClass(SettingActivity.this, FeedbackActivity.class).putExtra("engineerid", "服务条款"));
                break;
            case R.id.fankui:
                // The intent carries no engineerid, which FeedbackActivity treats as the feedback
                // page.
                String account = SharedPrefHelper.getInstance().getUserAccount();
                if (account == null || account.equals("")) {
                    turnLogin();
                } else {
                    startActivity(new Intent()
                            .setClass(SettingActivity.this, FeedbackActivity.class));
                }
                break;
            case R.id.exit:
                // Exit only opens the popup; logout happens in its id-12 callback.
                showPop(8);
                break;
            case R.id.frist_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
    }

}
