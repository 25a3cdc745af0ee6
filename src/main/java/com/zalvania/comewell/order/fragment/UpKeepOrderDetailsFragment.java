/*
 * Shows the details of one upkeep order and runs the actions a customer can take on it. onResume
 * calls upkeepList, whose detail reply reaches handler under code 0. The handler fills the item
 * list, appointment slot, contact fields, engineer card, activity image and fee summary, stores
 * status, acceptType and evaluate, and then calls Updatestatus to label the two bottom buttons.
 * onclickEvent branches on those same stored fields, so a detail reply must arrive before the
 * buttons are tapped. Cancel, finish, hurry and share requests report back through the same
 * handler under their own codes, and each casts the host activity to OrderManagerActivity to get
 * its token.
 */
package com.zalvania.comewell.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.engineer.activity.EngineerDetailActivity;
import com.zalvania.comewell.engineer.bean.EngineerDetailInfo;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.activity.CommentDetailsActivity;
import com.zalvania.comewell.mine.activity.MakeCommentActivity;
import com.zalvania.comewell.order.activity.OrderManagerActivity;
import com.zalvania.comewell.order.adapter.UpkeepOrderAdapter;
import com.zalvania.comewell.order.bean.CostInfo;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.order.bean.UpkeepInfo;
import com.zalvania.comewell.pay.activity.PayActivity;
import com.zalvania.comewell.upkeep.bean.UpKeepListViewBean;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check is suppressed because the fragment keeps a constructor that takes the order; the
 * no-argument constructor leaves orderInfo null, and upkeepList then does nothing.
 */
@SuppressLint("ValidFragment")
public class UpKeepOrderDetailsFragment extends BaseFragment {
    @ViewInject(R.id.serviceprice_RL)
    private RelativeLayout serviceprice_RL;
    @ViewInject(R.id.more)
    private TextView more;
    /**
     * Popups are anchored to this view by looking up R.id.sv on the activity, not through this
     * field.
     */
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.zheng)
    private TextView zheng;
    @ViewInject(R.id.vipNum)
    TextView vipNum;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.headimg)
    NetWorkImageView headimg;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.jobnumber)
    TextView jobnumber;
    /**
     * Holds the fee breakdown list; it is shown only when the service fee is paid or refunded, and
     * hidden when it is unpaid.
     */
    @ViewInject(R.id.serviceprice_LL)
    LinearLayout serviceprice_LL;
    /**
     * A floating image that the user can drag around inside the screen; a short tap on it fetches
     * share content.
     */
    @ViewInject(R.id.activity_img)
    ImageView activity_img;
    /**
     * Backed by slist through PriceAdapter, and listing the fee items as deductions.
     */
    @ViewInject(R.id.listview_service)
    ListView listview_service;
    /**
     * Shows the sum of the deduction amounts worked out in the detail reply.
     */
    @ViewInject(R.id.youhui_price)
    TextView youhui_price;
    @ViewInject(R.id.Order_serviceprice)
    TextView Order_serviceprice;
    @ViewInject(R.id.Order_servicepay)
    TextView Order_servicepay;
    /**
     * Shows the service amount minus the deductions, floored at 0.00.
     */
    @ViewInject(R.id.total_price)
    TextView total_price;

    @ViewInject(R.id.Order_address)
    TextView Order_address;
    @ViewInject(R.id.Order_name)
    TextView Order_name;
    @ViewInject(R.id.Order_phone)
    TextView Order_phone;
    @ViewInject(R.id.Order_sex)
    TextView Order_sex;
    /**
     * Backed by normalList through normalAdapter, and listing the upkeep items of the order.
     */
    @ViewInject(R.id.mlv)
    ListView mlv;
    UpkeepOrderAdapter normalAdapter;
    /**
     * Shared with normalAdapter, so it is cleared and refilled in place rather than replaced; the
     * adapter keeps this same list.
     */
    List<UpKeepListViewBean> normalList = new ArrayList();
    /**
     * The engineer card, which is hidden when a non-zero-status reply carries no engineer.
     */
    @ViewInject(R.id.mrl)
    RelativeLayout mrl;
    /**
     * The order whose details are requested; its ordernum is the key for every request this
     * fragment sends.
     */
    public OrderInfo orderInfo;
    /**
     * Static, so it is shared by all instances. Each detail reply copies the engineer into it, and
     * it is then passed on to the comment screen, while its coordinates go to the engineer screen.
     */
    public static EngineerDetailInfo engineerInfo = new EngineerDetailInfo();
    /**
     * Found in the activity layout rather than in the fragment root; it holds the two action
     * buttons.
     */
    private LinearLayout pay_LL;
    /**
     * Set by the cancel-reason popup just before GiveupOrder reads it as the request parameter.
     */
    String cancelReason;
    @ViewInject(R.id.good)
    TextView good;
    /**
     * Formats amounts with exactly two decimals; for example, 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Fee items for the breakdown list; PriceAdapter holds this same list, so it is cleared and
     * refilled in place.
     */
    List<CostInfo> slist = new ArrayList<CostInfo>();
    PriceAdapter adapter;
    /**
     * Static engineer phone number taken from the last detail reply, and dialled when a status 1
     * or 3 order's right button is pressed.
     */
    public static String phone;
    /**
     * The left action button in the activity layout; its label and its click action both depend on
     * status.
     */
    private TextView Paydoor;
    /**
     * The right action button; as with Paydoor, its text and behaviour are chosen by status.
     */
    private TextView Payservice;
    /**
     * Supplies the two image loaders used for the engineer photo and the activity image.
     */
    protected SoftApplication softApplication;
    String engineerId;
    /**
     * Holds at most one entry, the engineer photo path; tapping the head image opens a popup only
     * when it is non-empty.
     */
    public List<String> headinglist = new ArrayList<String>();
    /**
     * Raw status, accept type and evaluation strings from the last detail reply; they are null
     * until the first reply arrives.
     */
    public String status;
    public String acceptType;
    public String evaluate;
    /**
     * bx/by hold the touch-down point and ex/ey the latest point of a drag; on release they are
     * compared to tell a tap from a drag.
     */
    int bx;
    int by;
    int ex;
    int ey;

    /**
     * Used when the system recreates the fragment; orderInfo stays null in that case.
     */
    public UpKeepOrderDetailsFragment() {
    }

    /**
     * Normal entry point, which supplies the order to display.
     */
    public UpKeepOrderDetailsFragment(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * True from the first move event until the finger is lifted.
     */
    boolean isMoved = false;


    /**
     * startX/startY are reset on every move, so each move shifts the image by only the step since
     * the previous event.
     */
    int startX, startY, endX, endY;
    /**
     * Set to 1 when a release is recognised as a tap.
     */
    int flag=0;



    /**
     * 显示图片的弹窗
     *
     * @param content
     */
    private void showPop(int pop, int content, List<String> imgs) {
        // Pop 12 is used for the engineer photo viewer, with imgs as the pictures to show.
        CenterPopwindow centerPopwindow = new CenterPopwindow(getActivity(), pop, content, imgs);
        centerPopwindow.ShowPopupWindow3(getActivity().findViewById(R.id.sv));
    }

    /**
     * 分享弹窗
     */
    final void showPop(int pop, final String title, final String content, final String url, final String imgUrl) {
        // Popup type 11 is used for the share content returned under code 1212.
        CenterPopwindow centerPopwindow = new CenterPopwindow(getActivity(), pop, "no");
        // Indexes 15 and 16 select the two share targets; either choice is skipped when the reply
        // had no picture path, and otherwise the path is prefixed with the image server base
        // before being passed to the host activity.
        centerPopwindow.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
            @Override
            public void callback(int index) {
                switch (index) {
                    case 15:
                        if (imgUrl != null && !"".equals(imgUrl)) {
                            ((OrderManagerActivity) (getActivity())).showShare(false, "Wechat", title, content, url, "http://203.0.113.10:8090/" + imgUrl);
                        }
                        break;
                    case 16:
                        if (imgUrl != null && !"".equals(imgUrl)) {
                            ((OrderManagerActivity) (getActivity())).showShare(false, "WechatMoments", title, content, url, "http://203.0.113.10:8090/" + imgUrl);
                        }
                        break;
                }
            }
        });
        // Anchored to the scroll view found on the host activity.
        centerPopwindow.ShowPopupWindow(getActivity().findViewById(R.id.sv));
    }

    @Override
    protected void initView(View mRoot, Bundle savedInstanceState) {
        // Must run before anything else here, because every @ViewInject field is null until it
        // does.
        ViewUtils.inject(this, mRoot);
        more.setOnClickListener(this);
        // The adapter keeps a reference to normalList, which the handler later refills.
        normalAdapter = new UpkeepOrderAdapter(normalList, getActivity());
        mlv.setAdapter(normalAdapter);
        adapter = new PriceAdapter(this, slist);
        listview_service.setAdapter(adapter);
        // Called again each time slist is refilled in the handler.
        setListViewHeight(listview_service);
        // These views are looked up on the activity, so they belong to the host layout, and the
        // fragment must be attached before initView runs.
        pay_LL = ((LinearLayout) getActivity().findViewById(R.id.pay_LL));
        Paydoor = ((TextView) getActivity().findViewById(R.id.Paydoor));
        Payservice = ((TextView) getActivity().findViewById(R.id.Payservice));
        Paydoor.setOnClickListener(this);
        Payservice.setOnClickListener(this);
        headimg.setOnClickListener(this);


        // Clearing the click listener still marks the view clickable, so it keeps receiving the
        // move and up events; taps are recognised in the touch listener instead.
        activity_img.setOnClickListener(null);

        // Returns false, so a long press is not consumed and the touch stream carries on to the
        // handler below.
        activity_img.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        activity_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    // The down point is stored both as the step base (startX/startY) and as the
                    // fixed origin (bx/by), and ex/ey start equal to it, so a tap with no moves
                    // gives zero displacement.
                    case MotionEvent.ACTION_DOWN:
                        //记录触摸点坐标
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        bx = (int) event.getRawX();
                        by = (int) event.getRawY();
                        ex = (int) event.getRawX();
                        ey = (int) event.getRawY();

                        Log.e("","手指第一次接触屏幕:<"+bx+","+by+">");

                        break;
                    // dx/dy are measured against the previous event, not the touch-down point.
                    case MotionEvent.ACTION_MOVE:

                        //计算偏移量，刷新视图
                        int dx = (int) event.getRawX() - startX;
                        int dy = (int) event.getRawY() - startY;
                        // The new position is the current layout position plus the step, then
                        // clamped to the screen.
                        int top = dy + v.getTop();
                        int left = dx + v.getLeft();
                        // Top is kept between 0 and screen height minus 260 minus the image
                        // height. For example, with a screen 1920 high and an image 200 high, top
                        // is capped at 1460.
                        if (top <= 0){
                            top = 0;
                        }
                        if (top >= SharedPrefHelper.getInstance().getScreenHeigh() - 260 - activity_img.getHeight()) {
                            top = SharedPrefHelper.getInstance().getScreenHeigh() - 260 - activity_img.getHeight();
                        }
                        // Left is kept between 0 and screen width minus the image width. For
                        // example, with a screen 1080 wide and an image 150 wide, left is capped
                        // at 930.
                        if (left >= SharedPrefHelper.getInstance().getScreenWidth() - activity_img.getWidth()){
                            left = SharedPrefHelper.getInstance().getScreenWidth() - activity_img.getWidth();
                        }
                        if (left <= 0){
                            left = 0;
                        }
                        // Moves the view directly through layout, keeping its size.
                        v.layout(left, top, left + activity_img.getWidth(), top + activity_img.getHeight());
                        // Resets the step base and records the latest point for the tap test on
                        // release.
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        ex = (int) event.getRawX();
                        ey = (int) event.getRawY();
                        isMoved = true;

                        break;
                    // Uses total displacement from touch-down. For example, down at (100,100) and
                    // released after moving to (130,140) gives 30 and 40, both under 50, so it
                    // counts as a tap and share content is requested.
                    case MotionEvent.ACTION_UP:
//手指离开与按下时的位置相差不到50，视为点击而非拖动
                        if((Math.abs(ex-bx)<50) && (Math.abs(ey-by)<50)){
//请求分享内容
                            flag=1;
                            ShareContent();
                        }
                        Log.e("","手指滑动距离<----------->"+(Math.abs(ex-bx))+","+(Math.abs(ey-by)));

                        Log.e("","手指离开屏幕<----------->"+ex+","+ey);


                        isMoved = false;
                        break;
                }
                // Returning false lets the view's own touch handling run as well.
                return false;
            }
        });
    }

    @Override
    protected View onLayoutView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        // Not attached here, because the container attaches the returned view.
        View mMainView = mInflater.inflate(R.layout.fragment_order_details_upkeep, mContainer, false);
        return mMainView;
    }

    @Override
    public void onResume() {
        // Reloads details on every resume, so coming back from the pay or comment screen shows the
        // new status.
        upkeepList();
        super.onResume();
    }

    @Override
    protected void onclickEvent(View v) {
        switch (v.getId()) {
            // Only acceptType "1" orders react. Statuses 0, 1, 2 and 9 open the cancel-reason
            // popup, status 3 confirms the service is finished, and other statuses do nothing.
            case R.id.Paydoor:
                if (acceptType.equals("1")) {
                    if (status.equals("0"))
                    {

                        // Popup 10 with type 1 lets the user pick a cancel reason; a chosen reason
                        // leads to GiveupOrder.
                        showPop2(10, orderInfo.ordernum, 1);
                    } else if (status.equals("1"))
                    {


                        showPop2(10, orderInfo.ordernum, 1);
                    } else if (status.equals("2"))
                    {

                        showPop2(10, orderInfo.ordernum, 1);
                    } else if (status.equals("3"))
                    {
                        // A successful reply comes back as code 3, which reloads the details.
                        FinishService(orderInfo.ordernum);


                    } else if (status.equals("4"))
                    {
                    } else if (status.equals("5"))
                    {
                    } else if (status.equals("6"))
                    {
                    } else if (status.equals("7"))
                    {
                    } else if (status.equals("8"))
                    {
                    } else if (status.equals("9"))
                    {
                        showPop2(10, orderInfo.ordernum, 1);

                    } else if (status.equals("10"))
                    {
                    }
                }

                break;
            // Status 0 opens payment, 1 and 3 call the engineer, 2 hurries the engineer, 4 goes to
            // comments and 7 reopens the order manager; only acceptType "1" orders react.
            case R.id.Payservice:
                if (acceptType.equals("1")) {
                    if (status.equals("0"))
                    {
                        // The payment screen gets the whole order, the type "serviceAmount" and
                        // the on-site amount as the price.
                        startActivity(new Intent().setClass(getActivity(), PayActivity.class).putExtra("order", orderInfo).putExtra("type", "serviceAmount")
                                .putExtra("price", orderInfo.onsiteAmount));
                    } else if (status.equals("1"))
                    {

                        callphone(phone);

                    } else if (status.equals("2"))
                    {

                        Hurryservice(orderInfo.ordernum);
                    } else if (status.equals("3"))
                    {

                        callphone(phone);


                    } else if (status.equals("4"))
                    {
                        // An evaluation counts as present when it is non-null, non-empty and not
                        // the literal text "null"; in that case the existing comment is shown, and
                        // otherwise a new comment is started.
                        if (evaluate != null && !"".equals(evaluate) && !"null".equals(evaluate)) {
                            startActivity(new Intent().setClass(getActivity(), CommentDetailsActivity.class)
                                    .putExtra("ordernum",orderInfo.ordernum));
                        } else {
                            // Passes the static engineerInfo filled by the last detail reply,
                            // along with the order title.
                            startActivity(new Intent().setClass(getActivity(), MakeCommentActivity.class).putExtra("ordernum", orderInfo.ordernum)
                                    .putExtra("engineerInfo",engineerInfo).putExtra("title",orderInfo.orderTitle));
                        }

                    } else if (status.equals("5"))
                    {
                    } else if (status.equals("6"))
                    {
                    } else if (status.equals("7"))
                    {
                        // Opens the order manager for this order with where set to "2", matching
                        // the "view reason" label that status 7 gets.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderManagerActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        intent.putExtra("where", "2");
                        startActivity(intent);
                    } else if (status.equals("8"))
                    {
                    } else if (status.equals("9"))
                    {

                    } else if (status.equals("10"))
                    {
                    }
                }

                break;
            case R.id.headimg:
                // The popup opens only when the last reply carried a photo path.
                if (headinglist.size() > 0) {
                    showPop(12, 0, headinglist);
                }
                break;
            case R.id.more:
                //经纬度要传值
                Intent i = new Intent(getActivity(), EngineerDetailActivity.class);
                i.putExtra("engineerId", engineerId);
                i.putExtra("post_xcod",engineerInfo.xCoordinate);
                i.putExtra("post_ycod",engineerInfo.yCoordinate);

                startActivity(i);
                break;
            // Reached only if a click is delivered to activity_img; taps on it are normally
            // handled by the touch listener.
            case R.id.activity_img:
                ShareContent();
                break;
        }
    }


    Gson gson;
    /**
     * Every request started here delivers its reply to this handler with its own code in msg.what.
     * The handler is bound to the looper of the thread that builds the fragment, so its views are
     * updated on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismissed first, for every reply code, including the errors.
            dismissProgressDialog();
            gson = new Gson();
            switch (msg.what) {
                // Share content reply; it is parsed with another fragment's response type and
                // shown in share popup 11 when it has an object.
                case 1212:
                    FixOrderDetailFragment.mminfo mmactivityinfo = gson.fromJson(
                            msg.obj.toString(), FixOrderDetailFragment.mminfo.class);
                    if (mmactivityinfo != null) {
                        if (mmactivityinfo.object != null) {

                            showPop(11, mmactivityinfo.object.title, mmactivityinfo.object.introduction,
                                    mmactivityinfo.object.url, mmactivityinfo.object.picture);
                        }
                    }
                    break;
                // Cancel succeeded, so the order is reloaded to show its new status.
                case 1:
                    showToast("取消成功");
                    upkeepList();
                    break;
                // The hurry request only shows a toast and does not reload the order.
                case 2:
                    showToast("已催促工程师上门服务");
                    break;
                // Finish confirmed, so the order is reloaded.
                case 3:
                    upkeepList();

                    break;
                // Detail reply. It fills every section, then the buttons, then the fee summary, in
                // that order.
                case 0:
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (info == null || "".equals(info) || "null".equals(info)) {
                        break;
                    } else {
                        // Refilled in place, so normalAdapter sees the new items after
                        // notifyDataSetChanged.
                        normalList.clear();
                        normalList.addAll(info.item);
                        setListViewHeight(mlv);
                        normalAdapter.notifyDataSetChanged();

                        // Characters 11 and 12 of planStarttime are read as the hour. 08, 12 and
                        // 18 map to the slots 08:00-12:00, 12:00-18:00 and 18:00-22:00, each after
                        // the first 11 characters; any other hour leaves the time text unchanged.
                        if (info.info.planStarttime.substring(11, 13).equals("08")) {
                            time.setText(info.info.planStarttime.substring(0, 11) + "08:00-12:00");
                        } else if (info.info.planStarttime.substring(11, 13).equals("12")) {
                            time.setText(info.info.planStarttime.substring(0, 11) + "12:00-18:00");
                        }
                        if (info.info.planStarttime.substring(11, 13).equals("18")) {
                            time.setText(info.info.planStarttime.substring(0, 11) + "18:00-22:00");
                        }

                        Order_name.setText(info.info.contactname);
                        Order_sex.setText(info.info.contactSex);
                        Order_phone.setText(info.info.contactphone);
                        Order_address.setText(info.info.contactaddr);
                        // These three fields drive Updatestatus below and every later button
                        // press.
                        acceptType = info.info.acceptType;
                        status = info.info.status;

                        evaluate = info.info.evaluate;
                        //工程师信息
                        if (!("0".equals(status))) {
                            if (info.engineer != null && !info.engineer.equals("")) {
                                mrl.setVisibility(View.VISIBLE);
                                name.setText(info.engineer.name);
                                jobnumber.setText(info.engineer.jobNumber);
                                // The rating string is turned into a whole percentage by
                                // truncation. For example, "0.956" times 100 is 95.6, whose
                                // intValue is 95, shown as "95%好评".
                                int rating = new BigDecimal(info.engineer.goodEvaluateRating).multiply(new BigDecimal(100)).intValue();
                                good.setText(rating + "%好评");
                                vipNum.setText("V" + info.engineer.egLevel);
                                softApplication.placeholderImageLoader.displayImage("http://photos.example/" +
                                        info.engineer.personalPhotoPath, headimg);
                                // Cleared before adding, so the list never holds more than the
                                // current photo.
                                headinglist.clear();
                                if (info.engineer.personalPhotoPath != null && !"".equals(info.engineer.personalPhotoPath))
                                    headinglist.add(info.engineer.personalPhotoPath);
                                phone = info.engineer.phone;
                                engineerId = info.engineer.engineerId;

                                // Copied into the static shared instance, so the comment and
                                // engineer screens opened later see this engineer.
                                engineerInfo.name = info.engineer.name;
                                engineerInfo.jobNumber = info.engineer.jobNumber;
                                engineerInfo.goodEvaluateRating = info.engineer.goodEvaluateRating;
                                engineerInfo.egLevel = info.engineer.egLevel;
                                engineerInfo.personalPhotoPath = info.engineer.personalPhotoPath;
                                engineerInfo.xCoordinate = info.engineer.xCoordinate;
                                engineerInfo.yCoordinate = info.engineer.yCoordinate;

                            } else {
                                mrl.setVisibility(View.GONE);
                            }
                        }
                        // The image is shown when the reply names an activity picture, and hidden
                        // otherwise; Updatestatus, run next, sets its visibility again for the
                        // statuses it handles.
                        if (info.attachments.activity != null && !"".equals(info.attachments.activity)) {
                            softApplication.defaultImageLoader.displayImage("http://203.0.113.10:8090/" +
                                    info.attachments.activity, activity_img);
                        } else {
                            activity_img.setVisibility(View.GONE);
                        }
                        // Must follow the assignments of acceptType and status above, since
                        // Updatestatus reads them.
                        Updatestatus();
                        // First pass: every fee item counts toward the deduction, and the literal
                        // text "null" is treated as a missing service amount.
                        double youhuiamount = 0;
                        if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                            Order_serviceprice.setText(df.format(Double.valueOf(info.info.serviceAmount)) + "元");
                        } else {
                            Order_serviceprice.setText("0.00元");
                        }
                        // For example, service amount "100" with items of 20 and 30 gives a
                        // deduction of 50.00 and a total of 50.00; a single item of 120 gives a
                        // total of 0.00 rather than a negative one.
                        if (info.cost.serviceFeeInfo != null && !"".equals(info.cost.serviceFeeInfo)) {
                            for (int i = 0; i < info.cost.serviceFeeInfo.size(); i++) {
                                youhuiamount = youhuiamount + Double.valueOf(info.cost.serviceFeeInfo.get(i).amount);
                            }
                            youhui_price.setText(df.format(youhuiamount));
                            if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                                if (youhuiamount >= Double.valueOf(info.info.serviceAmount)) {
                                    total_price.setText("0.00");
                                } else {
                                    total_price.setText(df.format(Double.valueOf(info.info.serviceAmount) - youhuiamount));
                                }
                            } else {
                                total_price.setText("0.00");
                            }
                        } else {
                            youhui_price.setText("0.00");
                            if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                                total_price.setText(df.format(Double.valueOf(info.info.serviceAmount)));
                            } else {
                                total_price.setText("0.00");
                            }
                        }
                        // Reset, because the pass below, chosen by the serviceFee flag, recomputes
                        // and overwrites the deduction and total texts.
                        youhuiamount = 0;
                        // Unpaid: the breakdown is hidden, the deduction is the sum of all items,
                        // and the total is forced to 0.00 whatever the amounts are.
                        if ("0".equals(info.cost.serviceFee)) {
                            Order_servicepay.setText("未支付");
                            serviceprice_LL.setVisibility(View.GONE);
                            if (info.cost.serviceFeeInfo != null && !"".equals(info.cost.serviceFeeInfo)) {
                                for (int i = 0; i < info.cost.serviceFeeInfo.size(); i++) {
                                    youhuiamount = youhuiamount + Double.valueOf(info.cost.serviceFeeInfo.get(i).amount);
                                }
                                youhui_price.setText(df.format(youhuiamount));
                                total_price.setText("0.00");
                            } else {
                                youhui_price.setText("0.00");
                                total_price.setText("0.00");
                            }

                        } else if ("1".equals(info.cost.serviceFee)) {
                            Order_servicepay.setText("已支付");
                            serviceprice_LL.setVisibility(View.VISIBLE);
                            // Refilled in place, so the shared PriceAdapter sees the new items.
                            slist.clear();
                            if (info.cost.serviceFeeInfo != null)
                                slist.addAll(info.cost.serviceFeeInfo);
                            setListViewHeight(listview_service);

                            adapter.notifyDataSetChanged();
                            if (info.cost.serviceFeeInfo != null && !"".equals(info.cost.serviceFeeInfo)) {
                                for (int i = 0; i < info.cost.serviceFeeInfo.size(); i++) {
                                    if (!info.cost.serviceFeeInfo.get(i).item.equals("现金"))
                                        youhuiamount = youhuiamount + Double.valueOf(info.cost.serviceFeeInfo.get(i).amount);
                                }
                                youhui_price.setText(df.format(youhuiamount));
                                if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                                    if (youhuiamount >= Double.valueOf(info.info.serviceAmount)) {
                                        total_price.setText("0.00");
                                    } else {
                                        total_price.setText(df.format(Double.valueOf(info.info.serviceAmount) - youhuiamount));
                                    }
                                } else {
                                    total_price.setText("0.00");
                                }
                            } else {
                                youhui_price.setText("0.00");

                                if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                                    total_price.setText(df.format(Double.valueOf(info.info.serviceAmount)));
                                } else {
                                    total_price.setText("0.00");
                                }

                            }
                        } else {
                            Order_servicepay.setText("已退款");
                            serviceprice_LL.setVisibility(View.VISIBLE);
                            slist.clear();
                            if (info.cost.serviceFeeInfo != null)
                                slist.addAll(info.cost.serviceFeeInfo);
                            setListViewHeight(listview_service);

                            adapter.notifyDataSetChanged();
                            if (info.cost.serviceFeeInfo != null && !"".equals(info.cost.serviceFeeInfo)) {
                                for (int i = 0; i < info.cost.serviceFeeInfo.size(); i++) {
                                    if (!info.cost.serviceFeeInfo.get(i).item.equals("现金"))
                                        youhuiamount = youhuiamount + Double.valueOf(info.cost.serviceFeeInfo.get(i).amount);
                                }
                                youhui_price.setText(df.format(youhuiamount));
                                if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                                    if (youhuiamount >= Double.valueOf(info.info.serviceAmount)) {
                                        total_price.setText("0.00");
                                    } else {
                                        total_price.setText(df.format(Double.valueOf(info.info.serviceAmount) - youhuiamount));
                                    }
                                } else {
                                    total_price.setText("0.00");
                                }
                            } else {
                                youhui_price.setText("0.00");
                                if (info.info.serviceAmount != null && !"null".equals(info.info.serviceAmount)) {
                                    total_price.setText(df.format(Double.valueOf(info.info.serviceAmount)));
                                } else {
                                    total_price.setText("0.00");
                                }
                            }
                        }

                    }
                    break;
                // The server's own error text is shown as is.
                case -2:
                    showToast(msg.obj.toString());
                    break;
                case -1:
                    showToast("连接网络超时");
                    break;
                // Account signed out elsewhere: location and input flags are reset, push is
                // stopped, stored info and tokens are cleared, and every activity is closed.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(getActivity());
                    SharedPrefHelper.getInstance().clearAllInfo();
                    // Runs after the full clear, so AccountFlag ends up as an empty string rather
                    // than missing.
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    ((OrderManagerActivity) (getActivity())).softApplication.finishAllActivities();
                    break;
            }
        }

    };

    /*
    分享
     */
    public void ShareContent() {
        // Sends a GET with no parameters and the activity token; the reply arrives as code 1212.
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.network_outage));
        } else {
            final String url = ApiUrls.shareFileUrl;
            HttpRequestTask task = new HttpRequestTask("HTTPGET",
                    handler, url, null, ((OrderManagerActivity) (getActivity())).mToken, 1212);
            RequestExecutor.execute(task);
        }
    }

    /**
     * 取消订单请求
     *
     * @param ordernum
     */
    public void GiveupOrder(String ordernum) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.network_outage));
        } else {
            // Reads the cancelReason field, so showPop2's callback must set it before calling this
            // method; the reply arrives as code 1.
            final String url = ApiUrls.cancelOrderUrl;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderNum", ordernum);
            params.put("reason", cancelReason);


            HttpRequestTask task = new HttpRequestTask("HTTPGET",
                    handler, url, params, ((OrderManagerActivity) (getActivity())).mToken, 1);
            RequestExecutor.execute(task);

        }
    }

    /**
     * 完成服务请求
     *
     * @param ordernum
     */
    public void FinishService(String ordernum) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.network_outage));
        } else {

            // The confirmation reply arrives as code 3, which triggers a reload.
            final String url = ApiUrls.confirmOrderUrl;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderNum", ordernum);

            HttpRequestTask task = new HttpRequestTask("HTTPGET",
                    handler, url, params, ((OrderManagerActivity) (getActivity())).mToken, 3);
            RequestExecutor.execute(task);


        }
    }

    /**
     * 催服务请求
     *
     * @param ordernum
     */
    public void Hurryservice(String ordernum) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.network_outage));
        } else {
            // The reply arrives as code 2, which only shows a toast.
            final String url = ApiUrls.hurryServiceUrl;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderNum", ordernum);

            HttpRequestTask task = new HttpRequestTask("HTTPGET",
                    handler, url, params, ((OrderManagerActivity) (getActivity())).mToken, 2);
            RequestExecutor.execute(task);

        }
    }

    /**
     * 更改布局显示
     */
    public void Updatestatus() {
        // Only acceptType "1" orders are relabelled; for any other value the buttons keep their
        // previous state. Status 4 is the only handled status that shows the activity image, and
        // statuses 5, 6 and 8 hide the whole button bar.
        if (acceptType.equals("1")) {
            if (status.equals("0"))
            {
                Payservice.setText("立即支付");
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("1"))
            {
                Paydoor.setText("取消订单");
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("2"))
            {
                Payservice.setText("催上门");
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("3"))
            {
                Paydoor.setText("服务完成");
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_submited);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);

            } else if (status.equals("4"))
            {
                Paydoor.setVisibility(View.GONE);
                // Evaluation values -1, 0 and 1 count as already commented here, so the button
                // reads "view comment" instead of "post comment".
                if ("-1".equals(evaluate) || "0".equals(evaluate) || "1".equals(evaluate)) {
                    Payservice.setText("查看评论");
                } else {
                    Payservice.setText("发表评论");
                }
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_submited);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.VISIBLE);
            } else if (status.equals("5"))
            {
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.GONE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("6"))
            {
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.GONE);
                activity_img.setVisibility(View.INVISIBLE);


            } else if (status.equals("7"))
            {
                Payservice.setText("查看原因");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("8"))
            {
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.GONE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("10"))
            {
                Paydoor.setText("取消订单");
                Payservice.setText("同意");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);
            } else if (status.equals("9"))
            {
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.btn_cancelread);
                pay_LL.setVisibility(View.VISIBLE);
                activity_img.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 显示取消订单
     *
     * @param ordernum
     * @param type
     */
    private void showPop2(int pop, final String ordernum, int type) {
        // Popup pop with type; the callback's type 14 carries the reason the user chose in number.
        CenterPopwindow centerPopwindow = new CenterPopwindow(getActivity(), pop, type, null);
        centerPopwindow.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {
            @Override
            public void callback(int type, String number) {
                switch (type) {

                    case 14:
                    /*
                    取消订单
                     */
                        cancelReason = number;
                        // An empty or null reason stops the cancel request and shows a toast
                        // instead.
                        if (cancelReason != null && !cancelReason.equals("")) {
                            GiveupOrder(ordernum);

                        } else {
                            showToast("您没有选择任何理由，无法取消");
                        }

                        break;
                }
            }
        });
        centerPopwindow.ShowPopupWindow(getActivity().findViewById(R.id.sv));
    }

    /**
     * Gson target for the detail reply; attachments and cost reuse UpkeepInfo, whose activity,
     * serviceFeeInfo and serviceFee fields the handler reads.
     */
    class Info {
        List<UpKeepListViewBean> item;
        UpkeepInfo info;
        EngineerDetailInfo engineer;
        UpkeepInfo attachments;
        UpkeepInfo cost;
    }

    /**
     * 查询订单详情
     */
    public void upkeepList() {
        // Without an order there is nothing to request, so no network check or request happens.
        if (orderInfo == null) {
            return;
        }
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.network_outage));
        } else {
            final String url = ApiUrls.orderInfoDetailUrl;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderNum", orderInfo.ordernum);

            // The reply arrives as code 0 and fills the whole screen.
            HttpRequestTask task = new HttpRequestTask("HTTPGET", handler, url, params, ((OrderManagerActivity) (getActivity())).mToken, 0);
            RequestExecutor.execute(task);

        }
    }

    /**
     * Lists the fee items in slist; it holds the same list object, so the handler's clear and
     * addAll show up after notifyDataSetChanged.
     */
    public class PriceAdapter extends BaseAdapter {
        private List<CostInfo> list;

        public PriceAdapter(UpKeepOrderDetailsFragment activity, List<CostInfo> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CostInfo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // once per new row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.order_premier_item, null);

                holder.name = ((TextView) convertView.findViewById(R.id.name));
                holder.price = ((TextView) convertView.findViewById(R.id.price));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).item);
            // Each amount is shown as a deduction with two decimals; for example, "20" becomes
            // "-20.00元".
            holder.price.setText("-" + df.format(Double.valueOf(list.get(position).amount)) + "元");
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView price;

        }
    }

}
