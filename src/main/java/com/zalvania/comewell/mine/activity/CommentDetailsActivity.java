/*
 * Shows the details of the user's evaluation for one service order and lets the user post a text
 * reply to the engineer. The order number comes from the launching Intent in
 * dealLogicBeforeInitView. getComment requests the evaluation with request code 1, and the hand
 * handler fills the order card, star ratings, engineer info, reply list and up to five photo
 * slots; check picks the order image from the order title. ReplayComment posts a reply with
 * request code 2, and a success result reloads the details through getComment. The resize listener
 * sends size changes to mHandler, which shows the reply bar only while the layout height has
 * shrunk; all views must be injected by setContentLayout before initView uses them.
 */
package com.zalvania.comewell.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.adapter.CommentContentAdapter;
import com.zalvania.comewell.mine.bean.CommentContentInfo;
import com.zalvania.comewell.mine.bean.CommentDetailsInfo;
import com.zalvania.comewell.order.activity.OrderManagerActivity;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.ResizeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentDetailsActivity extends BaseActivity {
    /**
     * Values for arg1 of a resize message. BIGGER and MSG_RESIZE are both 1, but they never
     * collide because one goes in msg.arg1 and the other in msg.what.
     */
    private final static int BIGGER = 1;
    private final static int SMALLER = 2;
    private final static int MSG_RESIZE = 1;
    /**
     * Read from the "ordernum" Intent extra before the views exist, and sent as the "ordernum"
     * parameter by both the detail request and the reply request.
     */
    private String ordernum;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.bt_send)
    private Button bt_send;
    @ViewInject(R.id.ll_comment)
    LinearLayout ll_comment;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.CommentDetailsActivity_emgineerHeadimg)
    ImageView engineerimg;
    @ViewInject(R.id.CommentDetailsActivity_Commented)
    TextView Commented;
    @ViewInject(R.id.CommmentDetailsActivity_engineerEvaluate)
    TextView engineerEvaluate;
    @ViewInject(R.id.CommmentDetailsActivity_engineerName)
    TextView engineerName;
    @ViewInject(R.id.CommentDetailsActivity_engineerTime)
    TextView engineerTime;
    @ViewInject(R.id.CommentDetailsActivity_commentListView)
    ListView commentList;
    @ViewInject(R.id.CommentDetailsActivity_ordereAdd)
    TextView orderInfoAdd;
    @ViewInject(R.id.CommectDetailsActivity_orderinfoId)
    TextView orderInfoId;
    @ViewInject(R.id.CommentDetailsActivity_orderImg)
    ImageView orderInfoImg;
    @ViewInject(R.id.CommentDetailsActivity_ordereName)
    TextView orderInfoName;
    @ViewInject(R.id.CommentDetailsActivity_ordereTime)
    TextView orderInfotime;
    @ViewInject(R.id.CommentDetailsActivity_RatingBar01)
    RatingBar starts1;
    @ViewInject(R.id.CommentDetailsActivity_RatingBar02)
    RatingBar starts2;
    @ViewInject(R.id.CommentDetailsActivity_RatingBar03)
    RatingBar starts3;
    @ViewInject(R.id.keyboard)
    private ResizeLayout layout;
    @ViewInject(R.id.outSV)
    private ScrollView outsv;
    @ViewInject(R.id.img_photo1)
    private ImageView img_photo1;
    @ViewInject(R.id.img_photo2)
    private ImageView img_photo2;
    @ViewInject(R.id.img_photo3)
    private ImageView img_photo3;
    @ViewInject(R.id.img_photo4)
    private ImageView img_photo4;
    @ViewInject(R.id.img_photo5)
    private ImageView img_photo5;
    @ViewInject(R.id.CommentDetailsActivity_Recomment)
    private ImageView Recommect;
    /**
     * Backing list shared with CommentContentAdapter. It is cleared and refilled in place on each
     * detail load, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    List<CommentContentInfo> list = new ArrayList<CommentContentInfo>();
    CommentContentAdapter adapter;
    /**
     * Holds the last banner decoded by check. Each call overwrites it, and the same bitmap is
     * wrapped in the BitmapDrawable for the order image.
     */
    public Bitmap mBgBitmap = null;
    /**
     * Passed to OrderManagerActivity when the order row is tapped. Only ordernum, ordertype,
     * acceptType, status and evaluate are copied in from the detail response, so before the first
     * load it is a freshly constructed OrderInfo.
     */
    OrderInfo order = new OrderInfo();
    // 评论的拍照图片容器
    List<ImageView> imgPathlist = new ArrayList<ImageView>();
    Bitmap bitmap = null;
    // 评论拍照图片的地址
    public List<String> photos = new ArrayList<String>();
    // 存放拍照url的图片的布局
    @ViewInject(R.id.img_photo_LL)
    LinearLayout img_photo_LL;

    // 根据回复图片的数量显示图片
    String[] path;
    /**
     * Static flag set to true after a reply is posted successfully. Nothing in this class reads it
     * or resets it.
     */
    public static boolean newcomment = false;

    @Override
    public void dealLogicAfterInitView() {
        // The resize callback runs inside layout; it only posts a message so the visibility change
        // happens later from mHandler's queue.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Picks SMALLER only when the new height is below the old one, for example 1200 to
                // 700 when the soft keyboard opens. An equal or larger height counts as BIGGER.
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void dealLogicBeforeInitView() {
        ordernum = getIntent().getStringExtra("ordernum");
    }

    /**
     * Handles only MSG_RESIZE. A shrunk layout (keyboard shown) makes the reply bar ll_comment
     * visible, and a grown layout hides it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE: {
                    if (msg.arg1 == BIGGER) {
                        ll_comment.setVisibility(View.GONE);
                    } else {
                        ll_comment.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView() {
        // Resets the outer ScrollView to the top so the page opens at the order card.
        outsv.smoothScrollTo(0, 0);
        Recommect.setOnClickListener(this);
        frist_title.setText("评价详情");
        frist_left.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        orderInfoRL.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);

        // The adapter reads the same list object that the hand handler later refills.
        adapter = new CommentContentAdapter(list, this);
        commentList.setAdapter(adapter);
        // Returning true consumes every touch on the reply list, so the list neither scrolls nor
        // handles item taps itself; scrolling is left to the outer ScrollView.
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Starts the network load. The result comes back later as a message to hand, whose case 1
        // indexes into imgPathlist, which is filled by the lines below.
        getComment();
        // 赋值图片容器元素并设置点击事件
        imgPathlist.clear();
        imgPathlist.add(img_photo1);
        imgPathlist.add(img_photo2);
        imgPathlist.add(img_photo3);
        imgPathlist.add(img_photo4);
        imgPathlist.add(img_photo5);
        // All five slots route to onClickEvent, where each slot index becomes the popup start
        // position.
        img_photo1.setOnClickListener(this);
        img_photo2.setOnClickListener(this);
        img_photo3.setOnClickListener(this);
        img_photo4.setOnClickListener(this);
        img_photo5.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.commentdetailsactivity);
        // Injection must follow setContentView, because ViewUtils resolves each @ViewInject id
        // against the inflated layout; every view field is null until then.
        ViewUtils.inject(this);
    }

    // 评论图片显示PopupWindow
    private void showPop(int id, int position, List<String> list) {
        // Opens a centered popup over the root view Comment_detailsview, showing the photo list
        // starting at the given position.
        CenterPopwindow popwindow = new CenterPopwindow(this, id, position, list);
        popwindow.ShowPopupWindow3(findViewById(R.id.Comment_detailsview));
    }

    /**
     * Injected with the other annotated fields; tapping this row opens the order screen with the
     * partially filled order.
     */
    @ViewInject(R.id.CommectDetailsActivity_orderinfoId_RL)
    private RelativeLayout orderInfoRL;

    @Override
    public void onClickEvent(View view) {
        // Single click dispatcher for every view that registered this activity as its listener in
        // initView.
        switch (view.getId()) {
            case R.id.frist_left:
                // 返回
                finish();
                break;
            case R.id.CommentDetailsActivity_Recomment:
                // Puts the current engineer name into the input hint, then opens the keyboard and
                // focuses the field so typing goes straight into the reply.
                et_comment.setHint("回复工程师" + engineerName.getText().toString() + "(100字以内)");
                openSoftKeyBoard();
                et_comment.requestFocus();
                break;
            // Launches OrderManagerActivity with the order object under the "orderInfo" extra.
            case R.id.CommectDetailsActivity_orderinfoId_RL:
                // 点击订单，查看订单详情
                startActivity(new Intent().setClass(this, OrderManagerActivity.class).putExtra("orderInfo", order));
                break;
            // Trims the input first, so text made only of spaces is rejected with a toast and
            // never sent; the trimmed text is what gets posted.
            case R.id.bt_send:
                // 发表回复
                if (et_comment.getText().toString().trim().equals("")) {
                    showToast("请填写回复内容");
                    return;
                } else {
                    ReplayComment(et_comment.getText().toString().trim());
                }
                break;
            // Slot n (counting from 0) opens the popup at position n, which lines up with photos
            // because the load fills slots and photos in the same order.
            case R.id.img_photo1:
                showPop(12, 0, photos);
                break;
            case R.id.img_photo2:
                showPop(12, 1, photos);

                break;
            case R.id.img_photo3:
                showPop(12, 2, photos);

                break;
            case R.id.img_photo4:
                showPop(12, 3, photos);

                break;
            case R.id.img_photo5:
                showPop(12, 4, photos);

                break;
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already showing, this call
     * hides it.
     */
    private void openSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard using et_comment's window token; called after a successful reply.
     */
    final void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Gson target type: the detail payload is read from the top-level "object" key of the JSON
     * response.
     */
    class DetailsResponse {
        CommentDetailsInfo object;
    }

    /**
     * Loads the evaluation details. Without a network device it shows the connect-fail hint and
     * returns before the progress dialog opens.
     */
    final void getComment() {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.connect_fail_hint));
            return;
        }
        // The progress dialog shown here is dismissed at the top of hand.handleMessage, whatever
        // the result code.
        showProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ordernum", ordernum);
        // Sends a GET with the order number and the inherited mToken. The final argument 1 is the
        // request code that arrives as msg.what in hand.
        HttpRequestTask httpRequestTask = new HttpRequestTask("HTTPGET", hand, ApiUrls.userEvaluateDetailUrl, param, mToken,
                1);
        RequestExecutor.execute(httpRequestTask);

    }

    /**
     * Receives results for both network calls. Code 1 is the loaded detail, 2 is a successful
     * reply, -1 is a timeout, -2 carries a server message in msg.obj, and -9 forces a full
     * sign-out.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every result code, including the reply result, for which no dialog was
            // opened.
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    // Parses msg.obj's string form; a missing body or a missing "object" ends the
                    // handler and leaves the screen as it was.
                    DetailsResponse data = gson.fromJson(msg.obj.toString(), DetailsResponse.class);
                    if (data == null || data.object == null) {
                        return;
                    }
                    orderInfoId.setText(data.object.ordernum);
                    orderInfoName.setText(data.object.orderTitle);

                    // The order image comes from a bundled drawable chosen from the order title by
                    // check, not from the network.
                    orderInfoImg.setBackgroundDrawable(new BitmapDrawable(check(data.object)));

                    // Expects both time strings to be at least 16 characters. For a value shaped
                    // "yyyy-MM-dd HH:mm:ss", substring(0, 11) gives "yyyy-MM-dd " and
                    // substring(11, 16) gives "HH:mm", so the line reads "yyyy-MM-dd HH:mm-HH:mm"
                    // using the end time's hour and minute.
                    orderInfotime.setText("预约时间："
                            + data.object.planStarttime.substring(0, 11)
                            + data.object.planStarttime.substring(11, 16)
                            + "-" + data.object.planEndtime.substring(11, 16));
                    orderInfoAdd.setText("服务地址：" + data.object.contactaddr);
                    // Copies only the fields that OrderManagerActivity receives through the order
                    // row tap.
                    order.ordernum = data.object.ordernum;
                    order.ordertype = data.object.ordertype;
                    order.acceptType = data.object.acceptType;
                    order.status = data.object.status;
                    order.evaluate = data.object.evaluate;

                    // The three bars show on-site timeliness, service quality and service
                    // attitude, each converted with Float.valueOf.
                    starts1.setRating(Float.valueOf(data.object.onsiteTime));
                    starts2.setRating(Float.valueOf(data.object.serviceQuality));
                    starts3.setRating(Float.valueOf(data.object.serviceAttitude));

                    engineerName.setText(data.object.engineerName);
                    if (data.object.personalPhotoPath.contains("http://")) {
                        SoftApplication.placeholderImageLoader.displayImage(data.object.personalPhotoPath, engineerimg);
                    } else {
                        SoftApplication.placeholderImageLoader.displayImage("http://images.example/" + data.object.personalPhotoPath,
                                engineerimg);
                    }

                    // "1", "0" and "-1" map to good, neutral and bad overall ratings. Any other
                    // value leaves the label's previous text in place.
                    if (data.object.evaluate.equals("1")) {
                        engineerEvaluate.setText("综合评价：好评");
                    } else if (data.object.evaluate.equals("0")) {
                        engineerEvaluate.setText("综合评价：中评");
                    } else if (data.object.evaluate.equals("-1")) {
                        engineerEvaluate.setText("综合评价：差评");
                    }
                    engineerTime.setText(data.object.evaluateDate);
                    Commented.setText(data.object.evaluateInfo);
                    // Refills the shared list in place so the adapter sees the new replies.
                    list.clear();
                    list.addAll(data.object.evaluates);

                    // Resizes the reply list to its content (the list cannot scroll itself), so
                    // the outer ScrollView can show every reply.
                    setListViewHeight(commentList);
                    adapter.notifyDataSetChanged();

                    // 赋值回复拍照图片地址并显示
                    for (int i = 0; i < 5; i++) {
                        // All five slots are hidden first, so a reload with fewer photos does not
                        // leave earlier images visible.
                        imgPathlist.get(i).setVisibility(View.GONE);
                    }
                    // Cleared before refilling so its indexes stay aligned with the visible slots
                    // used by showPop.
                    photos.clear();
                    // 评论的拍照图片地址
                    if (data.object.storagePath != null && !"".equals(data.object.storagePath)) {
                        // Splits the comma-separated storagePath. For "a.jpg,b.jpg", slots 0 and 1
                        // load the host-prefixed images and become visible, and photos becomes
                        // [a.jpg, b.jpg]. A null or empty path hides the whole photo row.
                        img_photo_LL.setVisibility(View.VISIBLE);
                        path = data.object.storagePath.split(",");
                        for (int i = 0; i < path.length; i++) {
                            SoftApplication.placeholderImageLoader.displayImage("http://images.example/" + path[i],
                                    imgPathlist.get(i));
                            imgPathlist.get(i).setVisibility(View.VISIBLE);
                            photos.add(path[i]);
                        }

                    } else {
                        img_photo_LL.setVisibility(View.GONE);
                    }
                    break;
                // Request timed out; no view is changed.
                case -1:
                    showToast("连接网络超时");
                    break;
                // Shows the text the request layer placed in msg.obj.
                case -2:
                    String str = msg.obj.toString();
                    showToast(str);
                    break;
                // Reply posted: closes the keyboard, reloads the details so the new reply shows up
                // in the list, sets the static flag and clears the input.
                case 2:
                    showToast("回复成功");
                    closeSoftKeyBoard();
                    getComment();
                    newcomment = true;
                    et_comment.setText("");
                    break;
                // Account invalidated: resets the static StaticVar flags, stops JPush, wipes
                // stored preferences and tokens, then finishes every activity.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;

                    // Push is stopped before the stored account data is cleared.
                    JPushInterface.stopPush(CommentDetailsActivity.this);
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
            }
        }
    };

    // 回复评论
    public void ReplayComment(String contentMsg) {
        // Same network check as getComment. No progress dialog is shown, so the button stays
        // usable while the request runs.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.connect_fail_hint));
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ordernum", ordernum);
        param.put("evaluateInfo", contentMsg);
        // POSTs the order number and reply text with request code 2; its success case in hand
        // calls getComment again.
        HttpRequestTask httpRequestTask = new HttpRequestTask("HTTPPOST", hand, ApiUrls.createUserEvaluateUrl, param, mToken,
                2);
        RequestExecutor.execute(httpRequestTask);
    }

    // 根据订单名称 判断订单图片
    public Bitmap check(CommentDetailsInfo info) {
        // Splits the title into its last two characters (str1) and the rest (str); titles shorter
        // than two characters are not handled. For "冰箱保养", str1 is "保养" and str is "冰箱".
        String str = info.orderTitle.substring(0, info.orderTitle.length() - 2);
        // inSampleSize设置缩放 当inSampleSize＝2时就会缩小2倍
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each dimension is divided by 2, so a 400×200 drawable decodes to 200×100, a quarter of
        // the pixels.
        options.inSampleSize = 2;
        String str1 = info.orderTitle.substring(info.orderTitle.length() - 2, info.orderTitle.length());
        // Titles ending in "保养" use substring matching on str, so "空调-挂机" matches anywhere in a
        // longer prefix. All other titles need str to equal a category name exactly.
        if (str1.equals("保养")) {
            // The order of the checks matters: a prefix containing both "空调-挂机" and "冰箱" gets the
            // wall-mounted air conditioner banner.
            if (str.indexOf("空调-挂机") != -1) {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.benner_hang_keting, options);
            } else if (str.indexOf("空调-柜机") != -1) {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.benner_gui_keting, options);
            } else if (str.indexOf("冰箱") != -1) {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_03bx, options);
            } else if (str.indexOf("洗衣机") != -1) {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_28xyj, options);
            } else if (str.indexOf("油烟机") != -1) {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_32yyj, options);
            } else {
                mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.benner_bx, options);
            }
        } else if (str.equals("空调")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.benner_hang_keting, options);
        } else if (str.equals("冰柜")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_00bg, options);
        } else if (str.equals("冰箱")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_03bx, options);
        } else if (str.equals("彩电")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_09dsj, options);
        } else if (str.equals("热水器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_10rsq, options);
        } else if (str.equals("洗衣机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_28xyj, options);
        } else if (str.equals("家庭影音")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_15jt, options);
        } else if (str.equals("智能家居外设")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_30zn, options);
        } else if (str.equals("智能机顶盒")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_30zn_02, options);
        } else if (str.equals("净化器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_02by, options);
        } else if (str.equals("电熨斗")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dianyundou_pre, options);
        } else if (str.equals("净饮机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04jy, options);
        } else if (str.equals("除湿机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_06cs, options);
        } else if (str.equals("干衣机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_10gy, options);
        } else if (str.equals("电风扇")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_08df, options);
        } else if (str.equals("电暖器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_13nyq, options);
        } else if (str.equals("净化器滤网")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_05jhqlw, options);
        } else if (str.equals("加湿器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_10js, options);
        } else if (str.equals("净水壶")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_06jsh, options);
        } else if (str.equals("净水配件")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04jspj, options);
        } else if (str.equals("吸尘器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_25xcq, options);
        } else if (str.equals("饮水机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_27ysj, options);
        } else if (str.equals("净水设备")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04jspj, options);
        } else if (str.equals("壁挂炉")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_00bgl, options);
        } else if (str.equals("净水器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_05jingshuiqi, options);
        } else if (str.equals("冷风扇")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_11lfs, options);
        } else if (str.equals("收录/音机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_23sl_xinshi, options);
        } else if (str.equals("挂烫机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_21gt, options);
        } else if (str.equals("面包加工机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_21mbjg, options);
        } else if (str.equals("食品料理机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_26sp, options);
        } else if (str.equals("消毒柜")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_14xdg, options);
        } else if (str.equals("洗碗机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_27xw_xinshi, options);
        } else if (str.equals("电烤箱")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_03dsx, options);
        } else if (str.equals("电水壶")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04dsh, options);
        } else if (str.equals("电磁炉")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_01dcl_xinshi, options);
        } else if (str.equals("电压力锅")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_07dyl, options);
        } else if (str.equals("电蒸箱")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_07dzx, options);
        } else if (str.equals("电蒸炖锅")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_07dzdg, options);
        } else if (str.equals("煎烤机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiakaoji_pre, options);
        } else if (str.equals("燃气灶")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_09rqz_xinshi, options);
        } else if (str.equals("咖啡机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_08kfj, options);
        } else if (str.equals("厨宝")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04cb, options);
        } else if (str.equals("微波炉")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_29wbl, options);
        } else if (str.equals("电饭煲")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_06dfb, options);
        } else if (str.equals("豆浆机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_05djj, options);
        } else if (str.equals("厨电套餐")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04cdzts, options);
        } else if (str.equals("电茶炉")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_04dcl, options);
        } else if (str.equals("油烟机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_32yyj, options);
        } else if (str.equals("榨汁机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_34zzj, options);
        } else if (str.equals("电炸锅")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_07dzg, options);
        } else if (str.equals("电烧烤炉")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_03dsx, options);
        } else if (str.equals("多士炉")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_07dsl_xinshi, options);
        } else if (str.equals("爆米花机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_00fbmj, options);
        } else if (str.equals("电饼铛")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_06dbd, options);
        } else if (str.equals("和面机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_11hmj, options);
        } else if (str.equals("面条机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_24mtj, options);
        } else if (str.equals("煮蛋器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_09zdq_xinshi, options);
        } else if (str.equals("打蛋器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_03ddq, options);
        } else if (str.equals("酸奶机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_20snj, options);
        } else if (str.equals("点心机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_05dxj, options);
        } else if (str.equals("刨冰/制冰机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_01bb_jt, options);
        } else if (str.equals("多用途锅")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_09dygg, options);
        } else if (str.equals("果蔬解毒机")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_03gsjdj, options);
        } else if (str.equals("剃须刀")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_16txd, options);
        } else if (str.equals("按摩椅")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_01ghz, options);
        } else if (str.equals("美容器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_24mrq, options);
        } else if (str.equals("美发器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_21mfq, options);
        } else if (str.equals("足浴盆")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_02zyp, options);
        } else if (str.equals("健康秤")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_06jkhc, options);
        } else if (str.equals("血糖仪")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_28xty, options);
        } else if (str.equals("脂肪检测仪")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_15zfjcy, options);
        } else if (str.equals("计步器")) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_07bjq, options);
        } else {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.benner_bx, options);
        }
        // Returns the same bitmap that is now stored in mBgBitmap.
        return mBgBitmap;
    }
}
