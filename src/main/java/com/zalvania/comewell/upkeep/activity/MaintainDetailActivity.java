/*
 * Shows one maintenance product, identified by the "id" intent extra, and lets the user add it and
 * recommended services to an order. Each server call goes through RequestExecutor with a reply
 * code, and the single Handler dispatches the reply by that code: 12 fills the header and carousel
 * and chains into 13 for the HTML description, 14 lists comments, 15 pages recommended services,
 * and 11 confirms a basket change. Basket changes are serialized by cartPending. The main
 * product's count buyNum1 and the row quantities in mlist feed the badge and the bottom total. A
 * background thread posts carousel page indexes through the same Handler, and the order button
 * copies the counts into ActivityUpKeepAfter.list before opening that screen.
 */
package com.zalvania.comewell.upkeep.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.cart.bean.CartDetailsInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.upkeep.adapter.MaintainAdapter;
import com.zalvania.comewell.upkeep.adapter.UpKeepCommentAdapter;
import com.zalvania.comewell.upkeep.bean.MainTainDetailsInfo;
import com.zalvania.comewell.upkeep.bean.MaintainDetailInfo;
import com.zalvania.comewell.upkeep.bean.UpkeepCommentInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.ScrollViewPlus;
import com.zalvania.comewell.widget.SubViewPager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click handling is keyed by view id in onClickEvent, and every button and tab below is registered
 * with this activity as its listener.
 */
public class MaintainDetailActivity extends BaseActivity {
	/**
	 * Back button area; a click on it finishes the activity.
	 */
	@ViewInject(R.id.rl_button)
	private RelativeLayout frist_left;
	@ViewInject(R.id.tv_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_second)
	private ImageView iv_left;
	/*** 购物车布局 **/
	@ViewInject(R.id.shop_cart)
	private RelativeLayout shopping_cart_LL;

	/**
	 * Target of the add-to-basket animation: its window position gives the vertical end point of
	 * the flying icon in setAnim.
	 */
	@ViewInject(R.id.shopping_cart)
	private ImageView shopCart;

	/*** 购物车条数 **/
	@ViewInject(R.id.buy_num_tv)
	TextView buyNumTv;
	/**
	 * Icon created fresh for each confirmed add and handed to setAnim.
	 */
	ImageView ImgAnim;
	/**** 加入购物车等 **/
	@ViewInject(R.id.make_order)
	private LinearLayout make_order;

	/**
	 * Plus and minus controls for the main product; they change buyNum1 through the same server
	 * round trip that recommended rows use.
	 */
	@ViewInject(R.id.gridview_item_product_num_add)
	private ImageView NumAdd;
	@ViewInject(R.id.gridview_item_product_num_reduce)
	private ImageView NumReduce;

	/*** 详情 评论 推荐 **/
	@ViewInject(R.id.tv_leftdetails)
	private TextView commodity_detail_tv;
	@ViewInject(R.id.tv_centerdetails)
	private TextView commodity_comment_tv;
	
	@ViewInject(R.id.tv_rightdetails)
	private TextView recommend_service_tv;

	@ViewInject(R.id.GroupPhone)
	TextView GroupPhone;

	/**
	 * Underline markers under the three in-page tabs; after any tab click exactly one of them is
	 * visible.
	 */
	@ViewInject(R.id.lin_left)
	private ImageView commodity_detail_lin;
	@ViewInject(R.id.lin_center)
	private ImageView commodity_comment_lin;

	@ViewInject(R.id.lin_right)
	private ImageView recommend_service_lin;

	/*** 置顶详情 评论 推荐 **/
	@ViewInject(R.id.tv_leftdetails1)
	private TextView commodity_detail_tv1;
	@ViewInject(R.id.tv_centerdetails1)
	private TextView commodity_comment_tv1;
	@ViewInject(R.id.tv_rightdetails1)
	private TextView recommend_service_tv1;

	/**
	 * Markers of the sticky tab bar; every tab click updates both sets of labels and markers so
	 * the two bars stay in step.
	 */
	@ViewInject(R.id.lin_left1)
	private ImageView commodity_detail_lin1;
	@ViewInject(R.id.lin_center1)
	private ImageView commodity_comment_lin1;
	@ViewInject(R.id.lin_right1)
	private ImageView recommend_service_lin1;

	/**
	 * Link under the list; it opens the full comment screen or loads the next page of recommended
	 * services, depending on select.
	 */
	@ViewInject(R.id.showmore)
	TextView showmore;
	@ViewInject(R.id.total_price)
	TextView total_price;
	// 悬停
	@ViewInject(R.id.stickynavlayout_navbarlayout)
	RelativeLayout tabBarLayout;
	/**
	 * Sticky copy of the tab bar, shown once the scroll position reaches the top of tabBarLayout.
	 */
	@ViewInject(R.id.stickynavlayout_topview)
	RelativeLayout stickyTabBarLayout;
	/**
	 * Second place the enterprise name appears, without the arrow suffix that GroupName gets.
	 */
	@ViewInject(R.id.tv_companyname)
	TextView maintain_org;

	/** 轮播图小点 **/
	@ViewInject(R.id.ll_points)
	LinearLayout ll_points;
	/** 正在编辑商品数量 **/
	@ViewInject(R.id.gridview_item_product_num_edt)
	TextView numEdt;
	/*** 维保商品ID ***/
	String maintainId;
	/**
	 * Rebuilt on every comment reply; it replaces the recommended-services adapter on the shared
	 * listView until a recommended tab sets adapter back.
	 */
	UpKeepCommentAdapter comment_Adapter;
	/*** 维保包标题 **/
	@ViewInject(R.id.titlecontent)
	TextView titlecontent;
	/*** 维保产品标题 **/
	@ViewInject(R.id.titletype)
	private TextView titletype;

	/**
	 * Integer part of the unit price; price_zero holds the fraction and the per-unit suffix.
	 */
	@ViewInject(R.id.price_integer)
	TextView price;
	@ViewInject(R.id.price_zero)
	TextView price_zero;
	/**
	 * Shows the good-review rate text, not a count of services.
	 */
	@ViewInject(R.id.NumberServ)
	TextView serviceNum;
	@ViewInject(R.id.GoodPraise)
	TextView goodPraise;

	@ViewInject(R.id.UpKeepDetails)
	TextView upKeepDetails;
	/**
	 * Recommended services shown in listView; each row's quantity is its basket count and feeds
	 * buyNum2 and selectedSubtotal.
	 */
	List<MaintainDetailInfo> mlist = new ArrayList<MaintainDetailInfo>();
	/*** 查看商家 ***/
	@ViewInject(R.id.GroupName)
	TextView GroupName;
	/*** 访问总次数 ***/
	@ViewInject(R.id.TotalCount)
	TextView TotalCount;
	/*** 良好服务 ***/
	@ViewInject(R.id.GoodServices)
	TextView GoodServices;

	@ViewInject(R.id.TotalServices)
	TextView TotalServices;
	/**
	 * Product id from the intent; sent as maintainId in the detail request, used as the offline
	 * cache key, and copied into the order line for the main product.
	 */
	String id;
	/*** 适用场景轮播图 ***/
	List<String> lunbo_list = new ArrayList<String>();
	/**
	 * Carousel; its page views come from list and its image URLs from lunbo_list, and fillPager
	 * keeps the two the same length.
	 */
	@ViewInject(R.id.showVp)
	SubViewPager subViewPager;
	/**
	 * Copied from the detail reply and passed into the main product's order line.
	 */
	public String image;
	public String goodsType;
	/**
	 * Adapter over mlist; built once in initView and attached again when a recommended tab is
	 * chosen.
	 */
	MaintainAdapter adapter;

	@ViewInject(R.id.listview)
	ListView listView;
	@ViewInject(R.id.webView)
	WebView webView;

	@ViewInject(R.id.scrollView)
	ScrollViewPlus scrollView;
	private MyPagerAdapter pagerAdapter;

	/**
	 * Second stage of the add animation; its end listener is where an add is finally counted and
	 * cartPending is cleared.
	 */
	Animation fallAlpha;
	/** 轮播图使用 **/
	Thread carouselThread;
	/**
	 * Overlay created on the decor view by each setAnim call to host the flying icon.
	 */
	private ViewGroup anim_mask_layout;
	/**
	 * View whose window position is the start of the add animation: the tapped row control or the
	 * main plus button.
	 */
	View views;
	/** 轮播图页面 **/
	List<View> list = new ArrayList<View>();
	/*** 轮播图用到 当前封面 **/
	int currentPage = 0;
	/** 存放非购物车商品数量 **/
	int buyNum = 0;
	/**
	 * Quantity of the main product the user has added; only the main plus and minus change it.
	 */
	int buyNum1 = 0;
	/**
	 * Sum of the quantities in mlist, recomputed from scratch after each confirmed row change.
	 */
	int buyNum2 = 0;
	/**
	 * True when the pending basket change is for the recommended row at position, false when it is
	 * for the main product.
	 */
	boolean flag = false;
	/**
	 * Set to 1 by the first recommended-services reply; the tab handlers then skip the request, so
	 * later pages come only from show more.
	 */
	int serviceclick = 0; // 推荐服务只加载一次
	float unitPrice = 0;// 标题单价
	float selectedSubtotal = 0;// 推荐服务商品小计
	/**
	 * Formats the bottom total with two decimals; with unitPrice 128.5, buyNum1 2 and
	 * selectedSubtotal 60 the text is 317.00.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Row of mlist targeted by the pending change; set by the adapter callbacks.
	 */
	int position;
	/**
	 * "add" or "reduce", set by the caller before AddCartDetail so that case 11 knows how to apply
	 * the reply.
	 */
	String status;
	/** 购物车请求处理中，未完成前不接受新的加减操作 **/
	boolean cartPending = false;
	/*** 推荐服务翻页页码 ***/
	int pageNO = 1;
	private static final String TAG = MaintainDetailActivity.class
			.getSimpleName();

	// 用于设置webcache的路径
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Last seen top of tabBarLayout, recorded on every scroll; sticky tab clicks scroll back to it
	 * so the content starts right under the bar.
	 */
	int ScrollViewTop;
	/**
	 * True while a recommended tab is active; decides what show more does.
	 */
	private boolean select = false;
	/**
	 * Created while the activity is constructed, so it delivers on the main thread; every network
	 * reply and every carousel tick arrives here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Carousel ticks use the page index as what. The pager has at most three pages, one
			// per band field, so the reply codes 11 to 15 never reach setCurrentItem.
			if (msg.what < list.size()) {
				subViewPager.setCurrentItem(msg.what);
			}
			switch (msg.what) {
			case 12:
				// 详情信息
				dismissProgressDialog();
				// Parse first, cache second: the JSON re-serialized from the parsed object is
				// saved under id so the offline branch of getUpkeepDetailsTop can rebuild this
				// screen.
				MainTainDetailsInfo js = gson.fromJson(msg.obj.toString(),
								MainTainDetailsInfo.class);
				saveMaintainDetail(gson.toJson(js), id);
				if (js != null) {
					/*** 商家检测信息 **/
					if (js.maintain.id != null && !"".equals(js.maintain.id)) {
						maintainId = js.maintain.id;
						// Chains into request 13 for the HTML description as soon as the product
						// id is known; maintainId is also what the comment, recommended and basket
						// requests send.
						getUpkeepDetailsBottomLeft1(js.maintain.id);
					}
					/*** 适用场景轮播图 ***/
					lunbo_list.clear();
					// Up to three carousel images are taken in band order and empty ones are
					// skipped, so two present bands give a two-page carousel.
					if (js.detail.band1 != null && !"".equals(js.detail.band1)) {
						Log.e("sdfghjk", js.detail.band1);
						lunbo_list.add(js.detail.band1);

					}

					if (js.detail.band2 != null && !"".equals(js.detail.band2)) {
						lunbo_list.add(js.detail.band2);
					}
					if (js.detail.band3 != null && !"".equals(js.detail.band3)) {
						lunbo_list.add(js.detail.band3);
					}
					/*** 适用场景轮播图初始化 **/
					fillPager();

					if (js.maintain.title != null && !"".equals(js.maintain.title)) {
						titlecontent.setText(js.maintain.title);
					}
					if (js.maintain.price != null && !"".equals(js.maintain.price)) {
						// Splits the float's decimal text: a price of "128.50" parses to 128.5,
						// prints as "128.5", and shows as 128 plus ".5/台". The split needs the dot
						// that String.valueOf prints for values in plain notation.
						unitPrice = Float
								.valueOf(js.maintain.price);
						String prices = String.valueOf(unitPrice);
						String[] priceSplit = prices.split("\\.");
						price.setText(priceSplit[0]);
						price_zero.setText("." + priceSplit[1] + "/台");
					}
					if (js.maintain.goodsType != null
							&& !"".equals(js.maintain.goodsType)) {
						goodsType = js.maintain.goodsType;
					}
					if (js.maintain.image != null
							&& !"".equals(js.maintain.image)) {
						image = js.maintain.image;
					}
					// Zero or missing totals and zero or missing good sales all show 100%.
					// Otherwise goodsales/totalsales is scaled by 100 and truncated by intValue,
					// so 45 of 50 gives 90% and 2 of 3 gives 66%.
					if (js.maintain.totalsales != null
							&& !"".equals(js.maintain.totalsales)) {
						if ("0".equals(js.maintain.totalsales)) {
							serviceNum.setText("好评率：100%");
						} else {
							if (js.maintain.goodsales != null
									&& !"".equals(js.maintain.goodsales)) {
								if ("0".equals(js.maintain.goodsales)) {
									serviceNum.setText("好评率：100%");
								} else {
									BigDecimal gj = new BigDecimal(
											Double.valueOf(js.maintain.goodsales)
											/ Double.valueOf(js.maintain.totalsales));
									BigDecimal pSize = new BigDecimal(100);
									int jsp = gj.multiply(pSize)
											.intValue();
									serviceNum.setText("好评率：" + jsp + "%");
								}
							} else {
								serviceNum.setText("好评率：100%");
							}
						}
					} else {
						serviceNum.setText("好评率：100%");
					}
					if (js.maintain.goodsales != null
							&& !"".equals(js.maintain.goodsales)) {
						goodPraise.setText("好评单数：" + js.maintain.goodsales + "单");
					} else {
						goodPraise.setText("好评单数：0单");
					}
					if (js.maintain.description != null
							&& !"".equals(js.maintain.description)) {
						upKeepDetails.setText(js.maintain.description);
					}
					if (js.enterprise.name != null
							&& !"".equals(js.enterprise.name)) {
						GroupName.setText(js.enterprise.name + "  >");
						maintain_org.setText(js.enterprise.name);
					}
					if (js.stats.count != null && !"".equals(js.stats.count)) {
						TotalCount.setText(js.stats.count);
					}
					if (js.stats.goodSales != null
							&& !"".equals(js.stats.goodSales)) {
						GoodServices.setText(js.stats.goodSales);
					}
					if (js.stats.totalSales != null
							&& !"".equals(js.stats.totalSales)) {
						TotalServices.setText(js.stats.totalSales);
					}
					// The phone click is enabled only when a number is present, and Telphone holds
					// that number for CallPhone.
					if (js.enterprise.phone != null
							&& !"".equals(js.enterprise.phone)) {
						GroupPhone.setText("联系机构：" + js.enterprise.phone);
						Telphone = js.enterprise.phone;
						GroupPhone.setOnClickListener(MaintainDetailActivity.this);
					} else {
						GroupPhone.setText("联系机构：***********");
						GroupPhone.setOnClickListener(null);
					}
					
				}
				break;
			// The account is logged out here: push is stopped, the static flags, stored info and
			// tokens are cleared, and every activity is finished.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(MaintainDetailActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			// -2 carries a server message and -1 a timeout; both release cartPending so a failed
			// basket change does not lock the plus and minus controls.
			case -2:
				cartPending = false;
				showToast(msg.obj.toString());
				break;
			case -1:
				cartPending = false;
				showToast("连接网络超时");
				break;
			case 14:
				// 处理评论信息
				dismissProgressDialog();
				// A fresh adapter replaces whatever listView showed, and the list height is
				// measured again afterwards. Three or more comments reveal show more.
				BottomCenter center = gson.fromJson(msg.obj.toString(),
								BottomCenter.class);
				if (center != null && center.object != null) {
					comment_Adapter = new UpKeepCommentAdapter(MaintainDetailActivity.this,
							center.object.evaluate);
					listView.setAdapter(comment_Adapter);
					setListViewHeight(listView);
					if (center.object.evaluate.size() >= 3) {
						showmore.setVisibility(View.VISIBLE);
					} else {
						showmore.setVisibility(View.GONE);
					}

				}
				break;
			case 13:
				// 处理商品详情信息
				dismissProgressDialog();
				// The guard checks simpledescribe, but the page loaded is verbosedescribe,
				// prefixed with a style rule that makes images full width.
				BottomLeft left = gson.fromJson(msg.obj.toString(),
						BottomLeft.class);
				if (left != null && left.object != null) {
					if (left.object.simpledescribe != null
							&& !"".equals(left.object.simpledescribe)) {
						webView.loadDataWithBaseURL("about:blank",
								"<style>img{width:100%;padding:0px 30px}</style>"
										+ left.object.verbosedescribe,
								"text/html", "utf-8", null);

					}
				}
				break;
			case 15:
				// 处理推荐服务信息
				dismissProgressDialog();
				// Page 1 replaces mlist and later pages append. A full page of 5 keeps show more
				// visible for the next pageNO, and a shorter page hides it.
				BottomRight right = gson.fromJson(msg.obj.toString(),
								BottomRight.class);
				if (right != null && right.object != null) {
					if (pageNO == 1) {
						mlist.clear();
					}
					mlist.addAll(right.object);
					serviceclick = 1;
					adapter.notifyDataSetChanged();
					setListViewHeight(listView);
					if (right.object.size() >= 5) {
						showmore.setVisibility(View.VISIBLE);
					} else {
						showmore.setVisibility(View.GONE);
					}
				}
				break;
			// Basket reply. A reduce is applied right away; an add is applied only when the
			// fly-to-cart animation ends, so cartPending stays set until then.
			case 11:
				// 购物车操作反馈
				if ("reduce".equals(status)) {
					cartPending = false;
					// Row change: the row is decremented, then buyNum2 and selectedSubtotal are
					// rebuilt from all rows rather than adjusted, so they match mlist. Rows of 2
					// at 30.0 and 1 at 45.0 give buyNum2 3 and a subtotal of 105.0.
					if (flag) {
						// 有规格 服务内容自己编辑 -1
						mlist.get(position).quantity = mlist.get(position).quantity - 1;
						adapter.notifyDataSetChanged();
						buyNum2 = 0;
						selectedSubtotal = 0;
						for (int i = 0; i < mlist.size(); i++) {
							buyNum2 += Integer
									.valueOf(mlist.get(i).quantity);
							selectedSubtotal += Float.valueOf(mlist
									.get(i).price) * mlist.get(i).quantity;
						}

						buyNum = buyNum2 + buyNum1;
						if (buyNum > 0) {
							buyNumTv.setVisibility(View.VISIBLE);
							buyNumTv.setText("" + (buyNum1 + buyNum2));
						} else {
							buyNumTv.setVisibility(View.GONE);
							buyNum = 0;
						}
					} else {
						// Main product: decremented only above zero, so buyNum1 does not go
						// negative here; the badge hides when the combined count reaches 0.
						if (buyNum1 > 0) {
							buyNum1 = buyNum1 - 1;
							buyNum = buyNum2 + buyNum1;
							if (buyNum > 0) {
								buyNumTv.setVisibility(View.VISIBLE);
								buyNumTv.setText("" + (buyNum1 + buyNum2));
							} else {
								buyNumTv.setVisibility(View.GONE);
								buyNum = 0;
							}
							numEdt.setText("" + buyNum1);
						}
					}
					// The total is recomputed from both sources after either branch: buyNum1 times
					// unitPrice, plus selectedSubtotal.
					total_price.setText(priceFormat.format(buyNum1
							* unitPrice + selectedSubtotal));
				} else if ("add".equals(status)) {
					// The animation starts at the window position of the view saved in views when
					// the add was requested.
					int[] goods_location = new int[2];
					views.getLocationInWindow(goods_location);
					ImgAnim = new ImageView(MaintainDetailActivity.this);
					ImgAnim.setImageResource(R.drawable.shopping_car_green);
					// At 99 or more items the animation and the count increase are skipped, and
					// cartPending is released here instead of in fallAlpha's end listener.
					if (buyNum < 99) {
						setAnim(ImgAnim, goods_location);
					} else {
						cartPending = false;
					}
				}
				break;
			}
		}

	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_maintaindetailsinfo);
		// Fills every @ViewInject field; those fields are null until this runs, so the view setup
		// in the other hooks depends on it.
		ViewUtils.inject(this);
	}

	/**
	 * Touch-tracking state for the carousel's touch listener: the distances accumulated since
	 * ACTION_DOWN and the last raw position.
	 */
	boolean mIsBeingDragged;
	float xDistance;
	float yDistance;
	float mLastMotionX;
	float mLastMotionY;

	@Override
	public void dealLogicBeforeInitView() {
		// The intent extra id is the product to show; every other request is derived from its
		// detail reply.
		id = getIntent().getStringExtra("id");
		frist_left.setOnClickListener(this);
		frist_title.setText("保养产品详情");
		iv_left.setVisibility(View.VISIBLE);
		GroupPhone.setOnClickListener(this);
		commodity_detail_tv.setOnClickListener(this);
		commodity_comment_tv.setOnClickListener(this);
		recommend_service_tv.setOnClickListener(this);

		commodity_detail_tv1.setOnClickListener(this);
		commodity_comment_tv1.setOnClickListener(this);
		recommend_service_tv1.setOnClickListener(this);
		shopping_cart_LL.setOnClickListener(this);
		make_order.setOnClickListener(this);

	}

	/**
	 * Sets up the show more link, the WebView, the scroll listener and the recommended-services
	 * adapter. The adapter callbacks are the only path by which a row reaches AddCartDetail.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		showmore.setVisibility(View.GONE);

		showmore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		showmore.getPaint().setAntiAlias(true);// 抗锯齿
		showmore.setOnClickListener(this);

		NumAdd.setOnClickListener(this);
		NumReduce.setOnClickListener(this);

		titletype.getPaint().setFakeBoldText(true);
		titlecontent.getPaint().setFakeBoldText(true);

		pagerAdapter = new MyPagerAdapter();
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);// 缓存机制
		// 网页数据存储设置
		webView.getSettings().setDomStorageEnabled(true);// 开启html5 localstorage api支持

		webView.getSettings().setDatabaseEnabled(true);
		// The database and the app cache share one directory: the app's files dir with
		// APP_CACAHE_DIRNAME appended.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		Log.e(TAG, "cacheDirPath=" + cacheDirPath);
		webView.getSettings().setDatabasePath(cacheDirPath);

		webView.getSettings().setAppCachePath(cacheDirPath);// Application
															// Caches
		webView.getSettings().setAppCacheEnabled(true);// 开启应用程序缓存

		// 支持js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		// 设置支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setUseWideViewPort(true); // 关键点

		webView.getSettings().setLoadWithOverviewMode(true);

		// Link taps are rerouted: the URL is passed through ApiUrls.toServer and loaded in the
		// same WebView, and the superclass result is returned.
		webView.setWebViewClient(new WebViewClient() {
			/*
			 * webview点链接交给本地化处理不用默认的activty来处理
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(ApiUrls.toServer(url));
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		fallAlpha = AnimationUtils.loadAnimation(this, R.anim.fall_alpha);
		// 服务商家 scrollview 滚动
		scrollView.setScrollViewListener(new ScrollViewPlus.ScrollViewListener() {

			@Override
			@SuppressLint("NewApi")
			public void onScrollChanged(ScrollViewPlus scrollView, int x,
					int y, int oldx, int oldy) {
				if (hasMenu) {

				}

				MaintainDetailActivity.this.scrollView.scrollTo(x, y);
				// The sticky copy appears once y reaches the bar's top value; with the bar's top
				// at 600 it shows from y 600 on and hides below that.
				int scrollY = tabBarLayout.getTop();
				ScrollViewTop = tabBarLayout.getTop();

				if (y >= scrollY) {
					stickyTabBarLayout.setVisibility(View.VISIBLE);
				} else {
					stickyTabBarLayout.setVisibility(View.GONE);
				}
			}
		});
		// pagerAdapter must exist before this call, because the offline branch fills the carousel
		// synchronously.
		getUpkeepDetailsTop();
		adapter = new MaintainAdapter(MaintainDetailActivity.this, mlist);
		listView.setAdapter(adapter);
		// The height is set for the still-empty adapter and set again whenever a reply changes its
		// contents.
		setListViewHeight(listView);
		// Adapter callbacks mark the change as belonging to row num of mlist, and the basket
		// change is for that row's product.
		adapter.setAddCallBack(new MaintainAdapter.AddCallBack() {
			@Override
			public void callBack(View view, int num, String srcName) {
				// A row tap is ignored while another basket change is pending. Otherwise the row
				// and its view are remembered for case 11 and the animation, and one unit is added
				// for that row's id.
				if (cartPending) return;
				flag = true;
				position = num;
				views = view;
				status = "add"; // 操作标识符
				AddCartDetail(mlist.get(num).id, "1");

			}
		});
		adapter.setReduceCallBack(new MaintainAdapter.ReduceCallBack() {
			@Override
			public void callBack(View view, int num, String srcName) {
				if (cartPending) return;
				status = "reduce";// 操作标识符
				position = num;
				flag = true;
				// A row at zero is refused locally with a toast and no request is sent.
				if (Integer.valueOf(
						mlist.get(position).quantity).intValue() == 0) {
					showToast("数量最少为零");
				} else {
					AddCartDetail(mlist.get(position).id, "-1");
				}
			}
		});

	}

	/** 加入购物车 **/
	final void AddCartDetail(String title, String num) {
		// Sends a basket change of num ("1" or "-1" from the callers) for the id passed as title,
		// with reply code 11. cartPending is set only when a request is actually queued, so an
		// offline tap leaves the controls usable.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_unavailable));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("maintainId", title);
			params.put("num", num);
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.modifyBasketUrl, params, mToken, 11));
			cartPending = true;
		}
	}
	String Telphone;
	/** 拨打电话 **/
	private void CallPhone() {
		// Dials with ACTION_CALL, which the platform allows only with the CALL_PHONE permission;
		// the number comes from Telphone, set by the detail reply.
		Uri uri = Uri.parse("tel:" + Telphone);
		Intent it = new Intent();
		it.setAction(Intent.ACTION_CALL);
		it.setData(uri);
		startActivity(it);
	}

	/**
	 * 处理轮播图
	 */
	final void fillPager() {
		// An empty band list returns before touching the pager, so the earlier pages and dots stay
		// as they were.
		if (lunbo_list == null || lunbo_list.isEmpty()) {
			return;
		}
		// Dots and pages are rebuilt together, one of each per URL, with the first dot selected;
		// the adapter is set again so the pager reads the new list.
		ll_points.removeAllViews();
		list.clear();
		for (int i = 0; i < lunbo_list.size(); i++) {
			View point = View.inflate(this, R.layout.point, null);
			ImageView iv = (ImageView) point.findViewById(R.id.point_iv);
			if (i == 0) { // 默认第一个点为选中状态
				iv.setImageResource(R.drawable.pageindicator_selected);
			} else {
				iv.setImageResource(R.drawable.pageindicator_unselected);
			}
			ll_points.addView(point);
		}
		for (int k = 0; k < lunbo_list.size(); k++) {
			View views = View.inflate(this, R.layout.netviewpager, null);
			list.add(views);
		}
		subViewPager.setAdapter(pagerAdapter);
		// The thread is created once per activity and later calls reuse it. It reads list.size()
		// on each tick, so a rebuilt list is picked up. With three pages the posted indexes run 1,
		// 2, 0, 1, one every 3 seconds.
		if (carouselThread == null) {
			carouselThread = new Thread(new Runnable() {
				public void run() {
					// The loop keeps posting page indexes to the handler until the thread is
					// interrupted in onDestroy; it is created only once, guarded by the null
					// check above.
					while (true) {
						try {
							Thread.sleep(3000);
							currentPage++;
							if (currentPage > list.size() - 1) {
								currentPage = 0;
							}
							handler.sendEmptyMessage(currentPage);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			});
			carouselThread.start();
		}
	}

	class MyPagerAdapter extends PagerAdapter {

		MyPagerAdapter() {
			super();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Page views are owned by list and reused, so destroying a page only detaches its view
			// from the pager.
			container.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = list.get(position);
			NetWorkImageView iv = (NetWorkImageView) view
					.findViewById(R.id.image);
			// Each time a page is attached, its image is requested again from the URL at the same
			// index and cached in memory as RGB_565.
			if (position < lunbo_list.size()) {
				ImageSize imageSize = new ImageSize(100, 100);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				SoftApplication.placeholderImageLoader.displayImage(
						lunbo_list.get(position), iv, options);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/** 加载商品详情 **/
	@SuppressWarnings("deprecation")
	private void getUpkeepDetailsTop() {
		// Offline path: rebuilds the screen from the copy saved by reply 12 under id, using the
		// same field-by-field rules as case 12 in the handler, so a change to one must be made in
		// both. The online path shows the progress dialog and requests code 12.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_unavailable));
			MainTainDetailsInfo js = getMainTainDetail(id);
			if(js!=null){
				if (js.maintain.id != null && !"".equals(js.maintain.id)) {
					maintainId = js.maintain.id;
					// Offline, this chained call only shows the network toast again, because it
					// checks the network itself.
					getUpkeepDetailsBottomLeft1(js.maintain.id);
				}
				/*** 适用场景轮播图 ***/
				lunbo_list.clear();
				if (js.detail.band1 != null && !"".equals(js.detail.band1)) {
					lunbo_list.add(js.detail.band1);

				}

				if (js.detail.band2 != null && !"".equals(js.detail.band2)) {
					lunbo_list.add(js.detail.band2);
				}
				if (js.detail.band3 != null && !"".equals(js.detail.band3)) {
					lunbo_list.add(js.detail.band3);
				}
				/*** 适用场景轮播图初始化 **/
				fillPager();

				if (js.maintain.title != null && !"".equals(js.maintain.title)) {
					titlecontent.setText(js.maintain.title);
				}
				// Same split as in case 12: the integer part and the dot-prefixed fraction go to
				// separate views.
				if (js.maintain.price != null && !"".equals(js.maintain.price)) {
					unitPrice = Float
							.valueOf(js.maintain.price);
					String prices = String
							.valueOf(unitPrice);
					String[] priceSplit = prices.split("\\.");
					price.setText(priceSplit[0]);
					price_zero.setText("." + priceSplit[1] + "/台");
				}
				if (js.maintain.goodsType != null
						&& !"".equals(js.maintain.goodsType)) {
					goodsType = js.maintain.goodsType;
				}
				if (js.maintain.image != null
						&& !"".equals(js.maintain.image)) {
					image = js.maintain.image;
				}
				if (js.maintain.totalsales != null
						&& !"".equals(js.maintain.totalsales)) {
					if ("0".equals(js.maintain.totalsales)) {
						serviceNum.setText("好评率：100%");
					} else {
						if (js.maintain.goodsales != null
								&& !"".equals(js.maintain.goodsales)) {
							if ("0".equals(js.maintain.goodsales)) {
								serviceNum.setText("好评率：100%");
							} else {
								// Same rate rule as case 12: 45 good sales out of 50 total shows
								// 90%.
								BigDecimal gj = new BigDecimal(
										Double.valueOf(js.maintain.goodsales)
												/ Double.valueOf(js.maintain.totalsales));
								BigDecimal pSize = new BigDecimal(100);
								int jsp = gj.multiply(pSize)
										.intValue();
								serviceNum.setText("好评率：" + jsp + "%");
							}
						} else {
							serviceNum.setText("好评率：100%");
						}
					}
				} else {
					serviceNum.setText("好评率：100%");
				}
				if (js.maintain.goodsales != null
						&& !"".equals(js.maintain.goodsales)) {
					goodPraise.setText("好评单数：" + js.maintain.goodsales + "单");
				} else {
					goodPraise.setText("好评单数：0单");
				}
				if (js.maintain.description != null
						&& !"".equals(js.maintain.description)) {
					upKeepDetails.setText(js.maintain.description);
				}
				if (js.enterprise.name != null
						&& !"".equals(js.enterprise.name)) {
					GroupName.setText(js.enterprise.name + "  >");
					maintain_org.setText(js.enterprise.name);
				}
				if (js.stats.count != null && !"".equals(js.stats.count)) {
					TotalCount.setText(js.stats.count);
				}
				if (js.stats.goodSales != null
						&& !"".equals(js.stats.goodSales)) {
					GoodServices.setText(js.stats.goodSales);
				}
				if (js.stats.totalSales != null
						&& !"".equals(js.stats.totalSales)) {
					TotalServices.setText(js.stats.totalSales);
				}
				if (js.enterprise.phone != null
						&& !"".equals(js.enterprise.phone)) {
					GroupPhone.setText("联系机构：" + js.enterprise.phone);
					Telphone = js.enterprise.phone;
					// Here this is the activity itself, the same listener the handler registers
					// with MaintainDetailActivity.this.
					GroupPhone.setOnClickListener(this);
				} else {
					GroupPhone.setText("联系机构：***********");
					GroupPhone.setOnClickListener(null);
				}
				
			}
		} else {
			showProgressDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("maintainId", id);
			RequestExecutor
					.execute(new HttpRequestTask("HTTPGET", handler,
							ApiUrls.maintainInfoUrl, params, mToken,
							12));
		}
	}

	/** 加载保养评论 **/
	private void getUpkeepDetailsBottomCenter() {
		// Comment request 14 sends maintainId, which only a detail reply or the offline cache
		// sets; before that the field is still null.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_unavailable));
		} else {
			showProgressDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("maintainId", maintainId);
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.latestEvaluateUrl, params, mToken,
					14));
		}
	}

	/** 加载商品图文详情 **/
	final void getUpkeepDetailsBottomLeft1(String oid) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_unavailable));
		} else {
			showProgressDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("maintainId", oid);
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.maintainDetailUrl, params, mToken,
					13));
		}
	}

	/** 加载推荐服务 **/
	private void getUpkeepDetailsBottomRight() {
		// Recommended request 15 asks for page pageNO with 5 items per page; this page size
		// matches the full-page check in case 15.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_unavailable));
		} else {
			showProgressDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", maintainId);
			params.put("pageNO", "" + pageNO);
			params.put("pageSize", "5");
			RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler,
					ApiUrls.recommendMaintainUrl, params, mToken,
					15));
		}
	}

	/**
	 * <p>
	 * 动画的小球变量，或者小图变量。
	 * <p>
	 * 动画的开始位置，int数组类型的x，y位置。
	 * <p>
	 * 作用：动画效果，“加入购物车”的动画轨迹。
	 * 
	 * @param v
	 *            动画的小球变量，或者小图变量。
	 * @param startLocation
	 *            动画的开始位置，int数组类型的x，y位置。
	 */
	@SuppressLint("RtlHardcoded")
	final void setAnim(final View v, int[] startLocation) {
		// Each call builds a new full-screen overlay on the decor view and places the icon at
		// startLocation through margins, so the translations below are measured from the tapped
		// control.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v); // 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);

		int[] endLocation = new int[2]; // 存储动画结束位置的X，Y坐标
		shopCart.getLocationInWindow(endLocation); // shopCart是那个购物车

		// 计算位移
		int endX = 0 - startLocation[0] + 40;// 动画位移的X坐标
		// X moves by 40 minus startX and Y by cartY minus startY. A tap at (600, 1200) with the
		// cart at y 80 moves the icon by -560 and -1120, ending at x 40 on the cart's row.
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		// The set does not share its interpolator, so X keeps its linear motion and Y its
		// accelerating motion over the common 700 ms, which bends the path.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(700);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			public void onAnimationEnd(Animation animation) {
				// When the flight ends the icon is hidden and fallAlpha runs; the basket count
				// changes only after that second stage.
				v.setVisibility(View.GONE);
				view.startAnimation(fallAlpha);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		// The listener is replaced on every setAnim call, so only the latest add's listener is
		// attached to the shared fallAlpha animation.
		fallAlpha.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			public void onAnimationStart(Animation animation) {
			}

			// 动画的结束
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				cartPending = false;
				// Row add: the row is incremented, then buyNum2 and selectedSubtotal are rebuilt
				// from all rows. Main add: buyNum1 goes up by one. cartPending is released first
				// so the next tap can proceed.
				if (flag) {
					// 有规格 服务内容自己编辑 +1
					mlist.get(position).quantity = mlist.get(position).quantity + 1;
					adapter.notifyDataSetChanged();
					buyNum2 = 0;
					selectedSubtotal = 0;
					for (int i = 0; i < mlist.size(); i++) {
						buyNum2 += mlist.get(i).quantity;
						selectedSubtotal += Float.valueOf(mlist.get(i).price)
								* mlist.get(i).quantity;
					}
				} else {
					buyNum1 = buyNum1 + 1;
				}
				// The badge, the main quantity and the total are all refreshed from the new
				// counts.
				if (buyNum1 + buyNum2 < 0) {
					buyNum = 0;
					buyNumTv.setVisibility(View.GONE);
				} else {
					buyNumTv.setVisibility(View.VISIBLE);
					buyNum = buyNum1 + buyNum2;
					buyNumTv.setText(buyNum + "");
				}
				numEdt.setText("" + buyNum1);
				total_price.setText(priceFormat.format(buyNum1 * unitPrice + selectedSubtotal));
			}

			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	/**
	 * @param vg
	 *            createAnimLayout()创造出来的大布局
	 * @param view
	 *            执行动画的效果图像
	 * @param location
	 *            定义起始的位置
	 * @Description: 设置动画效果的图像
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view,
			int[] location) {

		// The location becomes the view's margins inside the overlay, so the icon starts over the
		// control that was tapped.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * 
	 * @Description: 创建一个动画的大层用于装动画的小球
	 */
	private ViewGroup createAnimLayout() {
		// Adds a transparent full-size LinearLayout with id Integer.MAX_VALUE to the window's
		// decor view; the caller places the flying icon in it.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 点击事件处理
	 */

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_button:
			finish();
			break;
		case R.id.GroupPhone:
			CallPhone();
			break;
		case R.id.showmore:

			// select is true only after a recommended tab. In that case show more fetches the next
			// page; otherwise it opens the full comment list for maintainId.
			if (select) {
				pageNO++;
				getUpkeepDetailsBottomRight();
			} else {
				Intent intent = new Intent(MaintainDetailActivity.this,
						MyCommentActivity4UpKeep.class);
				intent.putExtra("maintainId", maintainId);
				startActivity(intent);
			}

			break;
		// Detail tab: hides the list, highlights the detail labels in both tab bars, shows the
		// WebView and requests the HTML description again.
		case R.id.tv_leftdetails:
			showmore.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			commodity_detail_tv.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_detail_lin.setVisibility(View.VISIBLE);
			commodity_comment_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin.setVisibility(View.GONE);
			recommend_service_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin.setVisibility(View.GONE);
			commodity_detail_tv1.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_detail_lin1.setVisibility(View.VISIBLE);
			commodity_comment_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin1.setVisibility(View.GONE);
			recommend_service_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin1.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			getUpkeepDetailsBottomLeft1(maintainId);
			break;
		// Comment tab: clears select so show more opens the comment screen, and requests the
		// comments again on each click.
		case R.id.tv_centerdetails:
			select = false;
			commodity_detail_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin.setVisibility(View.GONE);
			commodity_comment_tv.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_comment_lin.setVisibility(View.VISIBLE);
			recommend_service_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin.setVisibility(View.GONE);

			// 点击导航栏显示
			commodity_detail_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin1.setVisibility(View.GONE);
			commodity_comment_tv1.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_comment_lin1.setVisibility(View.VISIBLE);
			recommend_service_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin1.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

			getUpkeepDetailsBottomCenter();
			break;
		// Recommended tab: sets select and fetches page pageNO only until the first reply sets
		// serviceclick. It attaches adapter again because a comment reply may have swapped in
		// comment_Adapter.
		case R.id.tv_rightdetails:
			select = true;
			showmore.setVisibility(View.GONE);
			commodity_detail_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin.setVisibility(View.GONE);
			commodity_comment_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin.setVisibility(View.GONE);
			recommend_service_tv.setTextColor(getResources().getColor(
					R.color.blue_color));
			recommend_service_lin.setVisibility(View.VISIBLE);

			commodity_detail_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin1.setVisibility(View.GONE);
			commodity_comment_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin1.setVisibility(View.GONE);
			recommend_service_tv1.setTextColor(getResources().getColor(
					R.color.blue_color));
			recommend_service_lin1.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			if (serviceclick == 0) {
				getUpkeepDetailsBottomRight();
			}
			listView.setAdapter(adapter);
			setListViewHeight(listView);
			Log.e("点击后：", "导航栏距顶端高度：" + tabBarLayout.getTop());
			break;
		// 下面是点击置顶的导航栏切换
		case R.id.tv_leftdetails1:
			// The sticky-bar copies of the three tabs do the same work as the in-page tabs, then
			// scroll to ScrollViewTop so the content starts under the bar.
			showmore.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			commodity_detail_tv.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_detail_lin.setVisibility(View.VISIBLE);
			commodity_comment_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin.setVisibility(View.GONE);
			recommend_service_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin.setVisibility(View.GONE);

			commodity_detail_tv1.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_detail_lin1.setVisibility(View.VISIBLE);
			commodity_comment_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin1.setVisibility(View.GONE);
			recommend_service_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin1.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			getUpkeepDetailsBottomLeft1(maintainId);
			// 滚到正确位置
			scrollView.scrollTo(0, ScrollViewTop);
			break;
		case R.id.tv_centerdetails1:
			select = false;
			// 显示布局
			commodity_detail_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin.setVisibility(View.GONE);
			commodity_comment_tv.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_comment_lin.setVisibility(View.VISIBLE);
			recommend_service_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin.setVisibility(View.GONE);

			// 点击导航栏显示
			commodity_detail_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin1.setVisibility(View.GONE);
			commodity_comment_tv1.setTextColor(getResources().getColor(
					R.color.blue_color));
			commodity_comment_lin1.setVisibility(View.VISIBLE);
			recommend_service_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			recommend_service_lin1.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

			getUpkeepDetailsBottomCenter();
			// 滚到正确位置
			scrollView.scrollTo(0, ScrollViewTop);
			break;
		case R.id.tv_rightdetails1:
			select = true;
			showmore.setVisibility(View.GONE);
			// 显示布局
			commodity_detail_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin.setVisibility(View.GONE);
			commodity_comment_tv.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin.setVisibility(View.GONE);
			recommend_service_tv.setTextColor(getResources().getColor(
					R.color.blue_color));
			recommend_service_lin.setVisibility(View.VISIBLE);

			commodity_detail_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_detail_lin1.setVisibility(View.GONE);
			commodity_comment_tv1.setTextColor(getResources().getColor(
					R.color.background_color));
			commodity_comment_lin1.setVisibility(View.GONE);
			recommend_service_tv1.setTextColor(getResources().getColor(
					R.color.blue_color));
			recommend_service_lin1.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (serviceclick == 0) {
				getUpkeepDetailsBottomRight();
			}
			listView.setAdapter(adapter);
			setListViewHeight(listView);
			// 滚到正确位置
			scrollView.scrollTo(0, ScrollViewTop);
			break;
		// Main plus: flag false marks the change as belonging to buyNum1, and the tapped view is
		// the animation start.
		case R.id.gridview_item_product_num_add:
			if (cartPending) break;
			views = v;
			status = "add"; // 操作标识符
			flag = false;
			AddCartDetail(maintainId, "1");

			break;
		case R.id.gridview_item_product_num_reduce:
			if (cartPending) break;
			status = "reduce";// 操作标识符
			flag = false;
			// At zero the minus is refused locally with a toast.
			if (buyNum1 == 0) {
				showToast("数量最少为零");
			} else {
				AddCartDetail(maintainId, "-1");
			}
			break;
		case R.id.make_order:
			// The check reads the total text, and a total of 0.00 blocks the order.
			if ("0.00".equals(total_price.getText().toString().trim())) {
				showToast("您没有选中任何商品");
			} else {
				// The order list is a static on ActivityUpKeepAfter, cleared and refilled here.
				// The main product goes in with the intent id and unitPrice as text (128.5 becomes
				// "128.5"), followed by each row with a positive quantity.
				ActivityUpKeepAfter.list.clear();
				if (buyNum1 > 0) {
					CartDetailsInfo info1 = new CartDetailsInfo();
					info1.id = id;
					info1.quantity = buyNum1;
					info1.price = unitPrice + "";
					info1.title = titlecontent.getText().toString().trim();
					info1.image = image;
					info1.goodsType = goodsType;
					ActivityUpKeepAfter.list.add(info1);
				}
				if (buyNum2 > 0)
					for (int i = 0; i < mlist.size(); i++) {
						if (mlist.get(i).quantity > 0) {
							CartDetailsInfo info = new CartDetailsInfo();
							info.id = mlist.get(i).id;
							info.quantity = mlist.get(i).quantity;
							info.price = mlist.get(i).price;
							info.title = mlist.get(i).title;
							info.goodsType = mlist.get(i).goodsType;
							info.image = mlist.get(i).image;
							ActivityUpKeepAfter.list.add(info);
						}
					}
				// Started only after the list is filled, since the next screen takes the static
				// list as it stands.
				startActivity(new Intent().setClass(this,
						ActivityUpKeepAfter.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gson targets for the reply JSON; each field named object receives the reply's "object" key.
	 * BottomLeft holds the HTML description, BottomCenter the comments, and BottomRight a page of
	 * recommended services.
	 */
	class BottomLeft {

		class BottomLeftDetails {
			String simpledescribe;
			String verbosedescribe;
		}

		BottomLeftDetails object;
	}

	class BottomCenter {
		UpkeepCommentInfo object;
	}

	class BottomRight {
		List<MaintainDetailInfo> object;

		BottomRight() {
			object = new ArrayList<MaintainDetailInfo>();
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		subViewPager.setOnSimpleClickListener(new SubViewPager.onSimpleClickListener() {
			
			@Override
			public void setOnSimpleClickListenr(int position) {
			}
		});
		subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the auto-advance thread in step with manual swipes, so the next tick
				// continues from the page just selected. The dots are rebuilt so only the selected
				// index is highlighted.
				currentPage = position;
				ll_points.removeAllViews();
				if (lunbo_list != null && !lunbo_list.isEmpty()) {
					for (int i = 0; i < lunbo_list.size(); i++) {
						View point = View.inflate(
								MaintainDetailActivity.this,
								R.layout.point, null);
						ImageView iv = (ImageView) point
								.findViewById(R.id.point_iv);
						if (position == i) {
							iv.setImageResource(R.drawable.pageindicator_selected);
						} else {
							iv.setImageResource(R.drawable.pageindicator_unselected);
						}
						ll_points.addView(point);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0,
					float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		subViewPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				/** 把需要的滑动事件传递给手势识别器 进行滑动处理 */
				subViewPager.getGestureDetector().onTouchEvent(event);
				float curX = event.getRawX();
				float curY = event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xDistance = yDistance = 0f;
					mLastMotionX = curX;
					mLastMotionY = curY;

					break;

				case MotionEvent.ACTION_MOVE:
					final float xDiff = Math.abs(curX - mLastMotionX);
					final float yDiff = Math.abs(curY - mLastMotionY);
					xDistance += xDiff;
					yDistance += yDiff;

					// Horizontal motion that is at least equal to vertical motion claims the
					// gesture for the pager by stopping the parent from intercepting, and more
					// vertical motion hands it back. Moves of 12 px across and 3 px down claim it.
					final float distanceDiff = xDistance - yDistance;
					if (xDistance > yDistance
							|| Math.abs(xDistance - yDistance) < 0.00001f) {
						mIsBeingDragged = true;
						mLastMotionX = curX;
						mLastMotionY = curY;
						v.getParent().requestDisallowInterceptTouchEvent(true);

					} else {
						mIsBeingDragged = false;
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					// On cancel, interception is allowed again only if the pager had claimed the
					// drag.
					if (mIsBeingDragged) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;

				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the carousel thread from its sleep; the InterruptedException makes
		// run return, which ends the ticks.
		if (carouselThread != null) {
			carouselThread.interrupt();
		}
	}
}
