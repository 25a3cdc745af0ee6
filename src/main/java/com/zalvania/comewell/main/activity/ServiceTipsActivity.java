/*
 * Static tips screen. setContentLayout inflates the layout and injects the annotated views, and
 * then initView sets the title, shows the back icon and wires the left title-bar area, whose click
 * finishes the activity. The before and after hooks are left empty and no data is loaded.
 */
package com.zalvania.comewell.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;

/**
 * 描述：空调服务提示
 */
public class ServiceTipsActivity extends BaseActivity {

    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_service_tips);
        // Has to run after setContentView, or the injected fields have no views to bind to.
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
        frist_title.setText("空调服务小提示");
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.frist_left:
                finish();
                break;
        }
    }
}
