/*
 * Lists one maintenance item's user comments page by page in a pull-to-refresh XListView, and
 * publishes the per-category counts as tab titles. setbaf must run before the fragment is shown,
 * because becoming visible, refreshing and loading more all request the category in baf.type for
 * maintainId. getUpkeepDetailsBottomCenter posts the page request with the host activity's token.
 * The Handler acts on msg.what: 0 parses and merges the page, -1 and -2 report errors, and -9 logs
 * the account out. page and Commentlist are shared by the list callbacks and the handler.
 */
package com.zalvania.comewell.upkeep.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.activity.AllCommentsActivity;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.bean.CommentTitleInfo;
import com.zalvania.comewell.upkeep.activity.MyCommentActivity4UpKeep;
import com.zalvania.comewell.upkeep.adapter.UpKeepCommentAdapter;
import com.zalvania.comewell.upkeep.bean.UpkeepCommentInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部评论
 */
@SuppressLint("ValidFragment")
public class UpKeepCommentFragment extends BaseFragment {

	@ViewInject(R.id.commentList)
	XListView mlv;
	UpKeepCommentAdapter adapter;
	private Context comtext;
	@ViewInject(R.id.no_comment)
	LinearLayout no_comment;

	List<UpkeepCommentInfo.UpkeepCommentInfo1> Commentlist = new ArrayList<UpkeepCommentInfo.UpkeepCommentInfo1>();
	/**
	 * Page size, sent as pageSize and compared with each received page to decide whether more
	 * pages exist.
	 */
	public int size = 10;// 每页条数
	/**
	 * 1-based page number sent as pageNO; on page 1 the received rows replace the list, and on
	 * later pages they are appended.
	 */
	public int page = 1;
	/**
	 * Selected comment category, set only through setbaf; its type is sent as evaluate with every
	 * request.
	 */
	CommentTitleInfo baf;
	public int evaluate = 2;
	private String maintainId;


	@SuppressLint("ValidFragment")
	public UpKeepCommentFragment() {
		super();
	}

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_upkeep_showmore, container, false);
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Injection must come first so that mlv and no_comment are filled before they are used
		// below.
		ViewUtils.inject(this, view);

		// The adapter shares Commentlist, so the handler's clear and addAll show up once it calls
		// notifyDataSetChanged.
		adapter = new UpKeepCommentAdapter(context, Commentlist);
		mlv.setAdapter(adapter);
		// Load-more starts disabled and is enabled once a page returns a full page.
		mlv.setPullLoadEnable(false);
		mlv.setPullRefreshEnable(true);
		mlv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the handler clear the old rows before adding the fresh
				// ones.
				page = 1;
				getUpkeepDetailsBottomCenter(baf.type);
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the response arrives, when a request can be sent, so a
				// failed request still leaves it incremented.
				if (NetUtil.isNetDeviceAvailable(getActivity())) {
					page += 1;
				}
				getUpkeepDetailsBottomCenter(baf.type);

			}
		});

	}

	@Override
	protected void onclickEvent(View v) {

	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {//执行加载数据
			// Each time the fragment becomes visible, it requests the current page for baf.type
			// without resetting page; old rows are replaced only when page is 1.
			getUpkeepDetailsBottomCenter(baf.type);
		}
	}

	Gson gson;

	final void getUpkeepDetailsBottomCenter(final int evaluate) {
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			// No request is sent offline, so the spinners are stopped here.
			showToast(this.getString(R.string.network_is_not_available));
			if (mlv != null) {
				mlv.stopRefresh();
				mlv.stopLoadMore();
			}
		}
		else {
			// The dialog is dismissed in the handler, whatever msg.what is.
			showProgressDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("maintainId", maintainId);
			params.put("evaluate", evaluate + "");
			params.put("pageSize", size + "");
			params.put("pageNO", page + "");
			// The cast requires the host activity to be MyCommentActivity4UpKeep, which supplies
			// mToken; the reply reaches handler.
			HttpRequestTask httpRequestTask = new HttpRequestTask(
					"HTTPPOST", handler,
					ApiUrls.maintainUserEvaluateUrl, params, ((MyCommentActivity4UpKeep) getActivity()).mToken,
					0);
			RequestExecutor.execute(httpRequestTask);
		}
	}


	/**
	 * 全部评论数据源
	 */
	class showMore1 {
		/**
		 * Shape of a successful reply: evaluateList holds this page's comments and evaluateNum the
		 * count for each category.
		 */
		List<UpkeepCommentInfo.UpkeepCommentInfo1> evaluateList = new ArrayList<UpkeepCommentInfo.UpkeepCommentInfo1>();
		showmore2 evaluateNum;
	}

	/**
	 * 各类评论数量
	 */
	class showmore2 {
		/**
		 * Counts stay as strings and go into the tab titles exactly as received.
		 */
		String total;
		String goodEvaluateCount;
		String badEvaluateCount;
		String centerEvaluateCount;
	}

	/**
	 * 处理请求结果
	 */
	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			dismissProgressDialog();

			switch (msg.what) {
				// Both error cases stop the XListView refresh and load-more spinners.
				case -1:
					showToast("连接网络超时");
					mlv.stopRefresh();
					mlv.stopLoadMore();
					break;
				case -2:
					showToast(msg.obj.toString());
					mlv.stopRefresh();
					mlv.stopLoadMore();
					break;
				case 0:

					// msg.obj carries the JSON text; both evaluateList and evaluateNum must be
					// present, since the code below dereferences each of them.
					showMore1 bean = gson.fromJson(msg.obj.toString(),
							showMore1.class);
					if (bean != null && !bean.equals("")) {
						if (page == 1) {
							Commentlist.clear();
						}
						// The static tab list shared with AllCommentsActivity is rebuilt on every
						// page, in the order all, good, middle and bad, with types 2, 1, 0 and -1.
						// For example, a total of "12" gives the title 全部(12).
						AllCommentsActivity.list_name.clear();
						Commentlist.addAll(bean.evaluateList);
						CommentTitleInfo title = new CommentTitleInfo();
						title.title = "全部(" + bean.evaluateNum.total + ")";
						title.type = 2;
						AllCommentsActivity.list_name.add(title);

						CommentTitleInfo title1 = new CommentTitleInfo();
						title1.title = "好评(" + bean.evaluateNum.goodEvaluateCount
								+ ")";
						title1.type = 1;
						AllCommentsActivity.list_name.add(title1);

						CommentTitleInfo title2 = new CommentTitleInfo();
						title2.title = "中评(" + bean.evaluateNum.centerEvaluateCount
								+ ")";
						title2.type = 0;
						AllCommentsActivity.list_name.add(title2);

						CommentTitleInfo title3 = new CommentTitleInfo();
						title3.title = "差评(" + bean.evaluateNum.badEvaluateCount
								+ ")";
						title3.type = -1;
						AllCommentsActivity.list_name.add(title3);
						mlv.stopLoadMore();
						mlv.stopRefresh();
						adapter.notifyDataSetChanged();
						// Empty view is toggled only on page 1; the load-more switch on every
						// page.
						if (page == 1) {
							if (Commentlist.size() == 0) {
								no_comment.setVisibility(View.VISIBLE);
							}
							else {
								no_comment.setVisibility(View.GONE);
							}
						}
						// Compares the size of the page just received, so a short page ends
						// load-more.
						if (bean.evaluateList.size() < size) {
							mlv.setPullLoadEnable(false);
						}
						else {
							mlv.setPullLoadEnable(true);
						}

					}

					break;
				case -9:
					showToast("账号异常退出，请检查您的账号安全");
					// The static session flags are reset before the stored account data is wiped.
					StaticVar.fristlocation = false;
					StaticVar.getaddress = false;
					StaticVar.fristlocation = false;
					StaticVar.incoice = false;
					StaticVar.input = false;

					// Stops push, clears stored info, the account flag and the tokens, then
					// finishes every activity through the host's application; the cast again
					// requires MyCommentActivity4UpKeep.
					JPushInterface.stopPush(getActivity());
					SharedPrefHelper.getInstance().clearAllInfo();
					SharedPrefHelper.getInstance().putInfo(
							"AccountFlag", "");
					SharedPrefHelper.getInstance().clearTokenInfo();
					SharedPrefHelper.getInstance().clearUserToken();
					((MyCommentActivity4UpKeep) getActivity()).softApplication
							.finishAllActivities();
					break;

			}

		}
	};

	/**
	 * Supplies the category and the maintainId sent with each request, so it must be called before
	 * the fragment becomes visible or the list is pulled.
	 */
	public void setbaf(CommentTitleInfo commentTitle, String maintainId) {
		this.baf = commentTitle;
		this.maintainId = maintainId;
	}

}
