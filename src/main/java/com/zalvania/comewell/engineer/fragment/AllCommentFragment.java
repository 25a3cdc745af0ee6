/*
 * Shows an engineer's comments in a paged pull-to-refresh list, filtered by the comment type given
 * through setbaf. Becoming visible or pulling to refresh sets page to 1 and calls CommentList,
 * which posts type, engineer id, page size and page number; load-more increments page first.
 * Replies come back on handler: case 0 adds the page (clearing first on page 1), rebuilds the host
 * activity's static title list and toggles the empty view and load-more, while -1 and -2 step page
 * back. setbaf has to run before the fragment becomes visible, because every request reads
 * commentTitle.type.
 */
package com.zalvania.comewell.engineer.fragment;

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
import com.zalvania.comewell.engineer.adapter.AllCommemtAdapter;
import com.zalvania.comewell.engineer.adapter.AllCommemtAdapter.YesCallBack;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.bean.CommentTitleInfo;
import com.zalvania.comewell.mine.bean.CommentTitleInfo2;
import com.zalvania.comewell.mine.bean.MyCommentInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部评论
 */
public class AllCommentFragment extends BaseFragment implements YesCallBack{
	/**
	 * Set only by setbaf and sent as the "engineerid" request parameter.
	 */
	private String engineerid;
	@ViewInject(R.id.lv_all_comment)
	XListView listView;
	@ViewInject(R.id.no_comment)
	LinearLayout no_comment;
	/**
	 * Sent as pageSize, and also compared with each reply's count to decide whether more pages may
	 * exist.
	 */
	public  int size = 10;
	/**
	 * One-based page number sent as pageNO; it is reset to 1 on refresh and on visibility, and
	 * raised on load-more.
	 */
	public  int page = 1;
	/**
	 * Backing list shared with the adapter; page-1 replies replace its contents and later pages
	 * append to it.
	 */
	List<MyCommentInfo> Commentlist = new ArrayList<MyCommentInfo>();
	AllCommemtAdapter adapter;
	Gson gson;
	private List<String> slist = new ArrayList<String>();
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.all_comment_layout, container, false);
	}

	@Override
	protected void initView(View v, Bundle savedInstanceState) {
		ViewUtils.inject(this, v);
		// The adapter is given Commentlist itself, so changing that list and calling
		// notifyDataSetChanged updates the rows.
		adapter = new AllCommemtAdapter(Commentlist,getActivity());
		listView.setAdapter(adapter);
		// Rows report image taps through callBack with the row position and a point value.
		adapter.setYesCallBack(this);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a full page of results arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Starting again from page 1 makes the reply clear the list instead of appending
				// to it.
				page = 1;
				CommentList(commentTitle.type);
			}
			
			@Override
			public void onLoadMore() {
				// The page is raised before the request; the error cases lower it again, so a
				// failed page 3 goes back to 2 and the next load-more asks for 3 again.
				page++;
				CommentList(commentTitle.type);
			}
		});
		
	}

	
	@Override
	protected void onclickEvent(View v) {

	}

    //在继承了fragment的子类中，这个方法是系统直接调用的
    //setUserVisibleHint方法执行的优先级是比onCreateView等方法高的
		@Override
	    public void setUserVisibleHint(boolean isVisibleToUser) 
	    {
	        super.setUserVisibleHint(isVisibleToUser);
	        
	        // The list reloads from page 1 every time the fragment becomes visible, for example
	        // when its tab is selected again.
	        if (isVisibleToUser)
	        {
	        	page = 1;
	        	CommentList(commentTitle.type);
	        }
	    }

		/**
		 * Builds a CenterPopwindow from the given id, point and path list and shows it anchored on
		 * the comment list view in the activity.
		 */
		private void showPop(int ids,int point,List<String> slist) {
			 CenterPopwindow pop = new CenterPopwindow(getActivity(), ids, point, slist);
			 pop.ShowPopupWindow3(getActivity().findViewById(R.id.lv_all_comment));
		}

		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				// A new Gson is created for each message that arrives.
				gson = new Gson();
				switch (msg.what) {
				case -9:
					// 账号异常：清除登录状态并退出
					showToast("账号异常退出，请检查您的账号安全");
					StaticVar.fristlocation = false;
					StaticVar.getaddress = false;
					StaticVar.fristlocation = false;

					StaticVar.incoice = false;
					StaticVar.input = false;
					JPushInterface.stopPush(getActivity());
					SharedPrefHelper.getInstance().clearAllInfo();// 清除数据
					SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
					SharedPrefHelper.getInstance().clearTokenInfo();// 清除token
					SharedPrefHelper.getInstance().clearUserToken();// 清除用户信息
					((AllCommentsActivity)getActivity()).softApplication.finishAllActivities();
					break;
				case -1:
					showToast("连接网络超时");
					// Both indicators are stopped because the failed request may have come from
					// either a refresh or a load-more.
					listView.stopLoadMore();
					listView.stopRefresh();
					// Page 1 is never lowered, so the value stays at 1 or higher.
					if (page > 1) page--;
					break;
				case -2:
					// For this case msg.obj carries the message text that is shown.
					showToast(msg.obj.toString());
					listView.stopLoadMore();
					listView.stopRefresh();
					if (page > 1) page--;
					break;
				case 0:
					// The reply holds evaluateList, the comments of one page, and evaluateNum, the
					// count for each type.
					Info info = gson.fromJson(msg.obj.toString(), Info.class);
					if (info != null && !info.equals("")) {
						if (page==1) {
                        	Commentlist.clear();
						}
                        // The activity's title list is static; it is cleared and refilled with
                        // four entries on every successful reply, so the counts shown come from
                        // the latest reply.
                        AllCommentsActivity.list_name.clear();
                       
                        // Comments are appended after the page-1 clear, so later pages build on
                        // earlier ones in the order they arrived.
                        Commentlist.addAll(info.evaluateList);
                       
                       
                        //设置全部
                        CommentTitleInfo title = new CommentTitleInfo();
                        title.title = "全部("+info.evaluateNum.total+")";
                        title.type = 2;                           
                        AllCommentsActivity.list_name.add(title);
                        
                        
                        //设置好评
                        CommentTitleInfo title2 = new CommentTitleInfo();
                        title2.title = "好评("+info.evaluateNum.goodEvaluateCount+")";
                        title2.type = 1;                           
                        AllCommentsActivity.list_name.add(title2);
                        ///设置中评
                        CommentTitleInfo title3 = new CommentTitleInfo();
                        title3.title = "中评("+info.evaluateNum.centerEvaluateCount+")";
                        title3.type = 0;                           
                        AllCommentsActivity.list_name.add(title3);
                        //设置差评
                        CommentTitleInfo title4 = new CommentTitleInfo();
                        title4.title = "差评("+info.evaluateNum.badEvaluateCount+")";
                        title4.type = -1;                           
                        AllCommentsActivity.list_name.add(title4);

					//联网完成后关闭刷新事件
					listView.stopLoadMore();
					listView.stopRefresh();
					adapter.notifyDataSetChanged();
					// The first page updates the empty placeholder; every page toggles load-more.
					if (page==1) {
						if (Commentlist.size()==0) {
							no_comment.setVisibility(View.VISIBLE);
						}else{
							no_comment.setVisibility(View.GONE);	
						}
					}
						// 本页不足一页时没有更多
						if (info.evaluateList.size()<size) {
							listView.setPullLoadEnable(false);
						}else{
							listView.setPullLoadEnable(true);
						}
					}

					break;

				default:
					break;
				}

			};
		};
			
		/**
		 * Without a network device it only shows a toast and sends nothing. Otherwise it posts the
		 * filter type, engineer id, page size and page number, using the token held by the host
		 * AllCommentsActivity.
		 */
		public void CommentList(int type){
			if (!NetUtil.isNetDeviceAvailable(getActivity())) {
				showToast(getString(R.string.common_no_net));
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("evaluate", type);
				params.put("engineerid", engineerid);
				params.put("pageSize",size);
				params.put("pageNO",page);
				
				
				// Replies are delivered to handler, whose case 0 handles a page of results.
				RequestExecutor.execute(new HttpRequestTask("HTTPPOST",ApiUrls.userEngineerEvaluateUrl, handler, params,
						((AllCommentsActivity)getActivity()).mToken, 0));
			}

		}
		/**
		 * Only stores the filter and the engineer id; the fetch happens when the fragment becomes
		 * visible or the list is pulled.
		 */
		public void setbaf(CommentTitleInfo commentTitle, String engineerid) {//赋值 全部，好评，中评，差评
			this.commentTitle = commentTitle;
			this.engineerid = engineerid;
		}
		/**
		 * Null until setbaf runs, and read by every call to CommentList.
		 */
		CommentTitleInfo commentTitle;
		@Override
		public void callBack(int pos,int point) {
		// slist is shared across taps, so it is cleared first to keep paths from an earlier row
		// out of the popup.
		slist.clear();
		String[] value = Commentlist.get(pos).storagePath.split(",");
				for (int i = 0; i < value.length; i++) {
					String st = value[i];
					slist.add(st);
				}
		
		showPop(12,point,slist);
		
		}
	
		/**
		 * Gson target for the reply; the field names have to match the JSON keys evaluateList and
		 * evaluateNum.
		 */
		class Info {
			List<MyCommentInfo> evaluateList;
			CommentTitleInfo2 evaluateNum;
		}
}
