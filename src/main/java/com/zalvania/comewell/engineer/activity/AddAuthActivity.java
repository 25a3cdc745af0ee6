/*
 * Shows two tabs for an engineer, service categories and authorization, and swaps a fragment in
 * one container as the tab headers are tapped. The engineer id comes from the launching intent and
 * is passed to each fragment when it is first created. Each fragment is then cached in a field and
 * reused on later switches. Every click goes through onClickEvent, which swaps the fragment,
 * resets both headers to black with hidden underlines, then highlights the tapped one. The back
 * area in the title bar finishes the activity.
 */
package com.zalvania.comewell.engineer.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.fragment.LicensedFragment;
import com.zalvania.comewell.engineer.fragment.ScopeFragment;
import com.zalvania.comewell.framework.activity.BaseActivity;

public class AddAuthActivity extends BaseActivity {

    /**
     * Created lazily on the first authorize tap and kept for reuse, so it keeps the engineer id it
     * was given at that first creation.
     */
    private LicensedFragment LicFragment;
    private ScopeFragment scoFragment;
    private FragmentManager manager;
    // 已认证
    @ViewInject(R.id.authorize)
    private TextView authorize;
    @ViewInject(R.id.authline)
    private ImageView authLine;
    // 服务品类按钮
    @ViewInject(R.id.scope)
    private TextView scope;
    @ViewInject(R.id.scopeline)
    private ImageView scopeLine;

    @ViewInject(R.id.fragmentgroup)
    private LinearLayout fragmentGroup;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    private String engineerId;

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        // Both fragments capture this value in their constructors, so it has to be set before
        // switchFragment first runs; a missing extra is passed on as null.
        engineerId = getIntent().getStringExtra("engineerId");

    }

    @Override
    public void initView() {
        manager = this.getSupportFragmentManager();
        frist_left.setOnClickListener(this);
        frist_title.setText("服务品类");
        iv_left.setVisibility(View.VISIBLE);

        authorize.setOnClickListener(this);
        scope.setOnClickListener(this);
        // The scope tab starts highlighted, but only its text colour is changed here, so its
        // underline keeps whatever visibility the layout gives it.
        scope.setTextColor(getResources().getColor(R.color.f60));
        switchFragment(R.id.scope);
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        // switchFragment ignores ids other than the two tabs, so a back-area click starts no
        // transaction and reaches finish below.
        switchFragment(id);
        // Resetting both headers before the switch below means exactly one tab is highlighted
        // after a tab tap.
        initButton();
        switch (id) {
            case R.id.scope: {
                scope.setTextColor(getResources().getColor(R.color.f60));
                scopeLine.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.authorize: {
                authorize.setTextColor(getResources().getColor(R.color.f60));
                authLine.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.frist_left: {
                finish();
            }
            break;

            default:
                break;
        }

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_auth);
        ViewUtils.inject(this);

    }

    private void initButton() {
        authLine.setVisibility(View.GONE);
        scopeLine.setVisibility(View.GONE);
        authorize.setTextColor(Color.BLACK);
        scope.setTextColor(Color.BLACK);

    }

    /**
     * Each call commits a new replace transaction on the container, even when the tapped tab is
     * already showing.
     */
    private void switchFragment(int id) {
        if (id == R.id.authorize) {
            if (LicFragment == null) {
                LicFragment = new LicensedFragment(engineerId);
            }
            manager.beginTransaction()
                    .replace(R.id.fragmentgroup, LicFragment).commit();
        }
        if (id == R.id.scope) {
            if (scoFragment == null) {
                scoFragment = new ScopeFragment(engineerId);
            }
            manager.beginTransaction()
                    .replace(R.id.fragmentgroup, scoFragment).commit();

        }

    }
}
