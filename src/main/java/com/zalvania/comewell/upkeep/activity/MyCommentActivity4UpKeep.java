/*
 * Shows a maintenance item's reviews in sliding tabs, one tab per rating class. The item id comes
 * from the intent. initView requests the review counts (request code 0), and handler case 0 turns
 * them into four titles with types 2, 1, 0 and -1, stored in the static list_name. changeData then
 * builds one UpKeepCommentFragment per title, each given its title info and the item id, and hands
 * the titles and fragments to tabview.
 */
package com.zalvania.comewell.upkeep.activity;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.bean.CommentTitleInfo;
import com.zalvania.comewell.upkeep.bean.UpkeepCommentInfo;
import com.zalvania.comewell.upkeep.fragment.UpKeepCommentFragment;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.AbSlidingTabView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommentActivity4UpKeep extends BaseActivity {
	@ViewInject(R.id.first_left)	private RelativeLayout frist_left;	//返回图标的点击事件
	@ViewInject(R.id.first_title)private TextView frist_title;//标题的显示
	@ViewInject(R.id.first_left_img)	private ImageView iv_left;//图标的显示
	@ViewInject(R.id.ab_slidingtabview)
	AbSlidingTabView tabview;
	@ViewInject(R.id.ll_uptalk)
	private LinearLayout ll_comment;
	@ViewInject(R.id.et_talk_content)
	private EditText et_comment;
	@ViewInject(R.id.bt_uptalk_send)
	private Button bt_send;
	private List<UpKeepCommentFragment> fragmentList = new ArrayList<UpKeepCommentFragment>();
	/**
	 * Raised on each changeData call so that the pager gets a new view id; it starts at 1, so the
	 * first rebuild uses 2.
	 */
	private int viewPagerId = 1;
	private String maintainId;
	/**
	 * size, page and evaluate are sent as pageSize, pageNO and evaluate; evaluate 2 matches the
	 * type given to the "全部" tab.
	 */
	public int size = 10;
	public int page = 1;
	public int evaluate = 2;
	/**
	 * Static, so it is shared by every instance; it is cleared and refilled on each count
	 * response.
	 */
	public static List<CommentTitleInfo> list_name = new ArrayList<CommentTitleInfo>();
	/**
	 * Tab titles, kept in the same order as fragmentList.
	 */
	List<String> list = new ArrayList<String>();
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each handled case dismisses the dialog itself; the default case does not.
			switch (msg.what) {
			case -1:// 网络超时
				dismissProgressDialog();
				showToast("连接网络超时");
				break;
			case -2:// 后台异常
				dismissProgressDialog();
				showToast(msg.obj.toString());
				break;
			case -9://账号异常退出
				dismissProgressDialog();
				showToast("账号异常退出，请检查您的账号安全");
				
				StaticVar.fristlocation =false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				
				JPushInterface.stopPush(MyCommentActivity4UpKeep.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag","");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case 0:
				dismissProgressDialog();
				showMore1 info = gson.fromJson(msg.obj.toString(), showMore1.class);
				
				// Titles are built in a fixed order (all, good, medium, bad), with the count
				// appended; for example, a total of "12" gives "全部(12)".
				if (info!=null&&!"".equals(info)) {
					list_name.clear();
					CommentTitleInfo ti = new CommentTitleInfo();
					ti.title = "全部("+info.evaluateNum.total+")";
					ti.type = 2;
					list_name.add(ti);
					CommentTitleInfo t1 = new CommentTitleInfo();
					t1.title = "好评("+info.evaluateNum.goodEvaluateCount+")";
					t1.type = 1;
					list_name.add(t1);
					CommentTitleInfo t2 = new CommentTitleInfo();
					t2.title = "中评("+info.evaluateNum.centerEvaluateCount+")";
					t2.type = 0;
					list_name.add(t2);
					CommentTitleInfo t3 = new CommentTitleInfo();
					t3.title = "差评("+info.evaluateNum.badEvaluateCount+")";
					t3.type = -1;
					list_name.add(t3);
					changeData();
				}
				
				
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void dealLogicAfterInitView() {
	
	}
	@Override
	public void dealLogicBeforeInitView() {
		// Sent with the count request and passed to every fragment.
		maintainId = getIntent().getStringExtra("maintainId");
	}
	@Override
	public void initView() {
		frist_title.setText("查看更多评论");	
		frist_left.setOnClickListener(this);//left图片及点击事件
		iv_left.setVisibility(View.VISIBLE);//显示图标
		// Counts for all reviews are requested once; the tabs are built only when that reply
		// arrives.
		getUpkeepDetailsBottomCenter(evaluate);
	}
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.first_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_comment_upkeep);
		ViewUtils.inject(this);
	}

	/**
	 * Rebuilds the tabs from list_name: old fragments, titles and tab views are cleared, then one
	 * fragment and one title are added per entry before styling and adding them to tabview.
	 */
	final void changeData() {
		fragmentList.clear();
		list.clear();
		if (tabview==null) {
		}
		tabview.removeAllItemViews();
		for (int i = 0; i < list_name.size(); i++) {
			UpKeepCommentFragment fragment = new UpKeepCommentFragment();
			fragment.setbaf(list_name.get(i), maintainId);
			fragmentList.add(fragment);
			list.add(list_name.get(i).title);
		}
		tabview.setCurrentItem(0);
		// 可以动态改变id
		viewPagerId += 1;
		tabview.getViewPager().setId(viewPagerId);
		tabview.LayoutHeight((int) getResources().getDimension(R.dimen.x30));
		tabview.setTabSelectColor(getResources().getColor(R.color.color_two));
		tabview.setTabTextColor(Color.BLACK);
		tabview.setTabLayoutBackgroundResource(R.drawable.tabs_bg);
		tabview.setTabPadding(10, 0, 10, 0);// 设置标签上下左右的边距
		tabview.addItemViews4(list, fragmentList);
		// The listener reacts only to page selection, when it re-renders the tab labels from the
		// titles list.
		tabview.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) {
				for(int i=0;i<list_name.size();i++){
					list.add(list_name.get(i).title);
				}
				tabview.updateItemViews(list);
			}
		});
	}
	/**
	 * The parameter shadows the field of the same name. When offline, it shows a toast and
	 * returns, so no tabs are built.
	 */
	private void getUpkeepDetailsBottomCenter(int evaluate){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.tip_check_net));
			return;
		}
		showProgressDialog();
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("maintainId", maintainId);
		paraMap.put("evaluate", evaluate + "");
		paraMap.put("pageSize", size + "");
		paraMap.put("pageNO", page + "");
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
				handler, ApiUrls.maintainUserEvaluateUrl, paraMap, mToken,
				0));
	}
	/**
	 * Gson target for the count response; evaluateNum supplies the numbers used in the tab titles.
	 */
	class showMore1 {
		showmore2 evaluateNum;
		List<UpkeepCommentInfo.UpkeepCommentInfo1> evaluateList = new ArrayList<UpkeepCommentInfo.UpkeepCommentInfo1>();
	}
	/**
	 * The counts stay strings and are concatenated into the titles as received.
	 */
	class showmore2 {
		String total;
		String badEvaluateCount;
		String goodEvaluateCount;
		String centerEvaluateCount;
	}
}
