/*
 * Shows an engineer's customer reviews in four sliding tabs, all, good, neutral and bad, each
 * labelled with its count. initView posts one request with the all-reviews filter. The handler
 * parses the JSON reply, refills the static title list from evaluateNum and calls changeData,
 * which builds one AllCommentFragment per title and hands titles and fragments to the tab view.
 * Each fragment receives its title entry, which carries the filter type, together with the
 * engineer id. Other handler codes show a timeout, show a server message, or clear the stored
 * session after an account anomaly.
 */
package com.zalvania.comewell.engineer.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.fragment.AllCommentFragment;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.bean.CommentTitleInfo;
import com.zalvania.comewell.mine.bean.CommentTitleInfo2;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.AbSlidingTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllCommentsActivity extends BaseActivity {
    // 顶部
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;

    /**
     * Rebuilt from scratch in changeData, holding one fragment per entry of list_name in the same
     * order.
     */
    private final List<AllCommentFragment> fragmentList = new ArrayList<AllCommentFragment>();
    @ViewInject(R.id.tabview)
    AbSlidingTabView tabview;
    /**
     * Incremented before each rebuild so the pager gets a new id every time changeData runs;
     * starting from 1, the first pager id is 2.
     */
    private int viewPagerId = 1;
    // 数据
    public static List<CommentTitleInfo> list_name = new ArrayList<>();


    public int evaluate = 2;// 全部2好评1差评-1 中评0
    /**
     * Page size and page number sent with the count request; nothing in this class changes them
     * from 10 and 1.
     */
    public int size = 10;
    public int page = 1;
    private String engineerid;
    /**
     * Tab titles handed to the tab view, kept parallel to list_name.
     */
    List<String> list = new ArrayList<>();


    /**
     * msg.what selects the outcome: 0 carries the JSON body in msg.obj, -2 carries a message to
     * show, -1 is reported as a network timeout and -9 forces a logout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    showToast("连接网络超时");

                    break;
                case 0:
                    // Only the evaluateNum object of the reply is read; for example total 12, good
                    // 9, centre 2 and bad 1 give the titles 全部(12), 好评(9), 中评(2), 差评(1) with types
                    // 2, 1, 0 and -1.
                    Info info = gson.fromJson(msg.obj.toString(),
                            Info.class);

                    if (info != null && !info.equals("")) {

                        // 先做清空处理
                        list_name.clear();

                        // The type values use the same codes as the evaluate field noted above.
                        CommentTitleInfo tInfo = new CommentTitleInfo();
                        tInfo.title = "全部" + "(" + info.evaluateNum.total + ")";
                        tInfo.type = 2;

                        list_name.add(tInfo);

                        tInfo = new CommentTitleInfo();
                        tInfo.title = "好评" + "(" + info.evaluateNum.goodEvaluateCount
                                + ")";
                        tInfo.type = 1;
                        list_name.add(tInfo);

                        tInfo = new CommentTitleInfo();
                        tInfo.title = "中评" + "(" + info.evaluateNum.centerEvaluateCount
                                + ")";
                        tInfo.type = 0;

                        list_name.add(tInfo);

                        tInfo = new CommentTitleInfo();
                        tInfo.title = "差评" + "(" + info.evaluateNum.badEvaluateCount
                                + ")";
                        tInfo.type = -1;

                        list_name.add(tInfo);

                        // Runs only after all four entries are in place, so the tab view is always
                        // built from a complete title list.
                        changeData();
                    }
                    break;

                case -2:
                    showToast(msg.obj.toString());
                    break;

                case -9:
                    // Clears the location and input flags, stops push delivery, wipes the stored
                    // account info, login flag and tokens, then asks the application to finish all
                    // activities.
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;

                    StaticVar.getaddress = false;

                    StaticVar.fristlocation = false;

                    StaticVar.incoice = false;

                    StaticVar.input = false;
                    JPushInterface.stopPush(AllCommentsActivity.this);

                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");//清除登录标识
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();//清除用户Token
                    softApplication.finishAllActivities();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Gson target for the count reply; Gson skips any other fields in the JSON.
     */
    class Info {
        CommentTitleInfo2 evaluateNum;

    }

    // 改变数据
    final void changeData() {

        // Clearing first lets a repeated reply replace the tabs instead of appending to them, and
        // removeAllItemViews does the same for the views already in the tab view.
        fragmentList.clear();
        list.clear();
        if (tabview == null) {
        }
        tabview.removeAllItemViews();
        for (int i = 0; i < list_name.size(); i++) {
            AllCommentFragment sf = new AllCommentFragment();
            sf.setbaf(list_name.get(i), engineerid);
            fragmentList.add(sf);

            list.add(list_name.get(i).title);
        }
        tabview.setCurrentItem(0);
        viewPagerId += 1;
        tabview.getViewPager().setId(viewPagerId);

        // getDimension returns pixels as a float, which is truncated to int for the tab layout
        // height.
        float tabLayoutHeight = getResources().getDimension(
                R.dimen.tablayoutheight);
        tabview.LayoutHeight((int) tabLayoutHeight);

        tabview.setTabSelectColor(getResources().getColor(R.color.f60));
        tabview.setTabTextColor(Color.BLACK);
        tabview.setTabLayoutBackgroundResource(R.drawable._background_biaoqianlan);
        tabview.setTabPadding(10, 0, 10, 0);
        // Titles and fragments are paired by index, so both lists must have the same length and
        // order.
        tabview.addItemViews2(list, fragmentList);

        tabview.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Titles are rebuilt into list on each page change, so it keeps one title per tab.
                list.clear();
                for (int i = 0; i < list_name.size(); i++) {
                    list.add(list_name.get(i).title);
                }
                tabview.updateItemViews(list);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

    }

    /**
     * Requests the review counts for the given filter code. Without a usable network it only shows
     * a toast and the tabs stay empty. Otherwise the reply arrives asynchronously on handler.
     */
    public void CommentList(int num) {
        if (!NetUtil
                .isNetDeviceAvailable(this)) {
            showToast(getString(R.string.net_not_available));
        } else {

            HashMap<String, Object> posts = new HashMap<String, Object>();
            posts.put("evaluate", num);
            posts.put("engineerid", engineerid);
            posts.put("pageSize", size);
            posts.put("pageNO", page);

            // The handler goes into the task so the result comes back as a Message; mToken is
            // inherited rather than declared in this class.
            RequestExecutor
                    .execute(new HttpRequestTask("HTTPPOST",
                            ApiUrls.userEngineerEvaluateUrl,
                            handler, posts, mToken, 0));

        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        // Sent with the count request and passed to every tab fragment; this activity reads it
        // under the lowercase key engineerid.
        engineerid = getIntent().getStringExtra("engineerid");

    }


    @Override
    public void initView() {
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("顾客评论");
        // Starts with filter code 2, the all-reviews count; the tabs are built only once this
        // reply arrives.
        CommentList(evaluate);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.frist_left:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_all_comments);
        ViewUtils.inject(this);

    }

}
