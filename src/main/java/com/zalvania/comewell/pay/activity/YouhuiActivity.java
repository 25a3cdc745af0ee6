/*
 * Lets the user lower one order fee with a voucher and with points, keeps the amount left to pay
 * on screen, and submits the payment. On start it reads the fee type and order from the intent,
 * sets the price, and requests the points balance and voucher list. The reply, handled in handler,
 * fills StaticVar.dlist, stores the balance in point and enables the voucher and points rows. The
 * points field's watcher, the points toggle and the voucher result each recompute total from the
 * shared fields price, daijinquan and jinfen, with 0.00 as the lowest value. Commit checks the
 * points against the balance and posts the payment; the reply either finishes when nothing is left
 * to pay or opens PayActivity with the remaining total.
 */
package com.zalvania.comewell.pay.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.activity.DaijinjuanActivity;
import com.zalvania.comewell.mine.bean.JuanInfo;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.upkeep.bean.YouhuiInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.text.DecimalFormat;
import java.util.HashMap;

public class YouhuiActivity extends BaseActivity {
    /**
     * Voucher row; it gets a click listener only when the points-and-voucher reply lists at least
     * one voucher.
     */
    @ViewInject(R.id.choose_yh_RL_daijinquan)
    RelativeLayout RL_daijinquan;

    @ViewInject(R.id.choose_yh_daijinquan_noselect)
    TextView daijinquan_noselect;

    @ViewInject(R.id.choose_yh_daijinquan_select)
    private TextView daijinquan_select_s2;

    /**
     * Points toggle; its click listener is set only by the reply when the balance is not "0", so
     * point already holds the balance before any toggle click runs.
     */
    @ViewInject(R.id.choose_yh_jifen_select_btn)
    ImageView jifen_select_btn;

    /**
     * Holds the number of points to spend, as typed or as filled in by the toggle.
     */
    @ViewInject(R.id.choose_yh_jifen_select_et)
    EditText jifen_select_et;

    @ViewInject(R.id.choose_yh_jifen_noselect1)
    private TextView jifen_noselect1;

    /**
     * Shows either the balance as "本次可使用…点积分" text or the yuan value of the typed points.
     */
    @ViewInject(R.id.choose_yh_jifen_noselect2)
    TextView jifen_noselect2;

    @ViewInject(R.id.choose_yh_return_onsiteamount_RL)
    RelativeLayout return_onsiteamount_RL;

    @ViewInject(R.id.choose_yh_return_onsiteamount)
    TextView return_onsiteamount_tv;

    @ViewInject(R.id.choose_yh_fee_RL)
    private RelativeLayout fee_RL;

    @ViewInject(R.id.choose_yh_fee_name)
    private TextView fee_name;

    @ViewInject(R.id.choose_yh_fee_price)
    private TextView fee_price;

    @ViewInject(R.id.choose_yh_right)
    private ImageView right_img;

    /**
     * Amount left to pay, as two-decimal text; the pay reply reads it back and treats exactly
     * "0.00" as fully paid.
     */
    @ViewInject(R.id.choose_yh_total)
    TextView total;

    @ViewInject(R.id.choose_yh_commit)
    private TextView commit;

    /**
     * 标题
     */
    @ViewInject(R.id.frist_title)
    private TextView frist_title;

    /**
     * 后退
     */
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;

    /**
     * 左边的箭头
     */
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    private String num;
    String type;
    OrderInfo orderinfo;
    /**
     * The chosen voucher; starts as an empty JuanInfo so PayOrder can read voucherId before any
     * choice, and is replaced by each voucher result.
     */
    private JuanInfo JuanInfo;

    /**
     * Whether the points entry is shown; flipped at the end of each toggle click.
     */
    private boolean selectjifen = false;
    /**
     * Voucher amount in yuan, 0 when no voucher is chosen.
     */
    float daijinquan=0;
    /**
     * Points value in yuan: points divided by 100 and rounded to two decimals, so 250 points give
     * 2.5.
     */
    float jinfen=0;
    /**
     * The fee being paid, taken from the order field that type names.
     */
    float price=0;
    /**
     * Points balance as text from the reply; null until that reply arrives.
     */
    String point;
    /**
     * Formats every amount shown with two decimals.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_youhui);
        // Binds the @ViewInject-annotated view fields. This must run before initView touches any of them.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        frist_title.setText("选择优惠");
        frist_title.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        frist_left.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Leaves this activity as the only entry in the shared activity list.
        StaticVar.ActivityList.clear();
        StaticVar.ActivityList.add(this);
        // Any non-null type other than the two handled below leaves price at 0 and the fee row
        // unlabelled.
        type = getIntent().getStringExtra("type");
        orderinfo = (OrderInfo) getIntent().getSerializableExtra("order");
        if (type.equals("onsiteAmount")) {
            price= Float.valueOf(orderinfo.onsiteAmount);
        }else if (type.equals("serviceAmount")){
            price= Float.valueOf(orderinfo.serviceAmount);
        }

        if (type.equals("onsiteAmount")) {
            fee_name.setText("上门检测费");
            return_onsiteamount_RL.setVisibility(View.GONE);
            right_img.setVisibility(View.GONE);
            fee_price.setText(df.format(price)+"元");

        } else if (type.equals("serviceAmount")) {
            fee_name.setText("服务费");
            return_onsiteamount_RL.setVisibility(View.GONE);
            right_img.setVisibility(View.VISIBLE);
            // Only the service fee row opens a detail screen, passing the order number and title.
            fee_RL.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent().setClass(YouhuiActivity.this, ServiceAmountDetailActivity.class)
                            .putExtra("ordernum", orderinfo.ordernum).putExtra("title",orderinfo.orderTitle));
                }
            });
            fee_price.setText(df.format(price)+"元");
        }
        JuanInfo = new JuanInfo();
        // Before any discount the total equals the full price.
        total.setText(df.format(price));
        GetPointAndVoucher();
    }

    /**
     * Gson target for the points-and-voucher reply, whose payload sits under the key object.
     */
    class Info {
        YouhuiInfo object;
    }

    /**
     * True when Integer.valueOf accepts s, so empty text and values past the int range give false.
     */
    private static boolean isIntText(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        jifen_select_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText calls made by the points toggle.
                if (jifen_select_et.getText().toString().trim() != null &&
                        !jifen_select_et.getText().toString().trim().equals("")) {
                    // Digits only, so signs and decimals are rejected. A string too long for an
                    // int is rejected as well.
                    if (jifen_select_et.getText().toString().trim().matches("^[0-9]*$")
                            && isIntText(jifen_select_et.getText().toString().trim())) {
                        // Points convert at 100 per yuan: 250 shows 2.50元 and sets jinfen to 2.5.
                        float money = Integer.valueOf(jifen_select_et.getText().toString().trim()) / 100.0F;
                        String mon = df.format(money);
                        jifen_noselect2.setText(mon + "元");
                        // jinfen is set before the balance check below; the commit click repeats
                        // that check on jinfen.
                        jinfen = Float.valueOf(mon);
                        // Compares the points typed against the balance. It throws if point is
                        // still null.
                        if (Integer.valueOf(jifen_select_et.getText().toString().trim()) > Integer.valueOf(point)) {
                            showToast("您还没有那么多积分");
                        } else {
                            // With price 30, voucher 10 and 250 points, total becomes 30 - 10 -
                            // 2.5 = 17.50; when the voucher or points cover the rest, total is
                            // 0.00.
                            if (price - daijinquan <= 0) {//判断价格-代金券小于零
                                total.setText("0.00");
                            } else if (price - daijinquan <= jinfen) {//判断价格减代金券小于积分
                                total.setText("0.00");
                            } else {//大于则正常减
                                total.setText(df.format(price - daijinquan - jinfen));
                            }

                        }
                    } else {
                        // A bad entry leaves jinfen and total as they were.
                        showToast("请输入正确的格式");
                    }

                } else {
                    // An empty field means no points are used, so only the voucher lowers the
                    // total.
                    jinfen = 0;
                    if (price - daijinquan <= 0) {
                        total.setText("0.00");
                    } else {
                        total.setText(df.format(price - daijinquan));
                    }
                    jifen_noselect2.setText("0.00元");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.frist_left:
                finish();
                break;
            case R.id.choose_yh_RL_daijinquan:
                startActivityForResult(new Intent().setClass(YouhuiActivity.this, DaijinjuanActivity.class).putExtra("where","upkeep"), 2);
                break;
            case R.id.choose_yh_jifen_select_btn:

                // Turning points off: setting the field to "0" fires the watcher, which sets
                // jinfen to 0; the label, jinfen and total are then reset here as well.
                if (selectjifen) {
                    jifen_select_btn.setBackgroundResource(R.drawable.b04);
                    jifen_select_et.setVisibility(View.GONE);
                    jifen_select_et.setText("0");
                    jifen_noselect2.setText("本次可使用"+point+"点积分");
                    jinfen=0;

                    if (price - daijinquan <= 0) {
                        total.setText("0.00");
                    } else {
                        total.setText(df.format(price - daijinquan));
                    }

                } else {
                    // Turning points on fills the field with the whole balance; the watcher then
                    // computes jinfen and total from it before the label line runs.
                    jifen_select_btn.setBackgroundResource(R.drawable.b04_cilck);
                    jifen_select_et.setVisibility(View.VISIBLE);
                    jifen_select_et.setText(point);
                    jifen_noselect2.setText(df.format(Float.valueOf(point) / 100.0F)+"元");
                }
                selectjifen = !selectjifen;
                break;
            case R.id.choose_yh_commit:
                // An empty field pays with no points.
                if (jifen_select_et.getText().toString().trim() != null &&
                        !jifen_select_et.getText().toString().trim().equals("")) {
                    // Math.round turns jinfen back into a points count, 2.5 into 250, to compare
                    // with the balance.
                    if (Math.round(jinfen * 100) > Integer.valueOf(point)) {
                        showToast("您还没有那么多积分");
                    } else{
                        if (jinfen==0){
                            PayOrder("0");
                        }else{
                            // Rejects only when the points exceed what the voucher leaves; exact
                            // equality passes and pays with a total of 0.00.
                            if (price - daijinquan <  jinfen){
                                showToast("您多使用了的积分");
                            }else {
                                // Sends the typed points count as usedPoint.
                                PayOrder(jifen_select_et.getText().toString().trim());
                            }

                        }

                    }

                } else {
                    PayOrder("0");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Receives the results of both requests by what: 1 from GetPointAndVoucher, 2 from PayOrder,
     * and negative codes for timeout, server message and account problems.
     */
    android.os.Handler handler = new android.os.Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Both requests show the progress dialog first, so every reply closes it.
            dismissProgressDialog();
            gson = new Gson();
            Info info;
            switch (msg.what) {
                case 1:
                    info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (info != null) {

                        StaticVar.dlist.clear();
                        // Shared voucher list, cleared and refilled from each reply.
                        StaticVar.dlist.addAll(info.object.voucher);
                        // Every branch hides the return row; a non-zero amount only sets its text.
                        if (info.object.onsiteAmount != null && !"".equals(info.object.onsiteAmount)) {
                            if (Double.valueOf(info.object.onsiteAmount) == 0) {
                                return_onsiteamount_RL.setVisibility(View.GONE);
                            } else {
                                if (type.equals("onsiteAmount")) {
                                    return_onsiteamount_RL.setVisibility(View.GONE);
                                } else {
                                    return_onsiteamount_RL.setVisibility(View.GONE);
                                }

                                return_onsiteamount_tv.setText("-" + df.format(Double.valueOf(info.object.onsiteAmount)) + "元");
                            }
                        } else {
                            return_onsiteamount_RL.setVisibility(View.GONE);
                        }
                        daijinquan_noselect.setText("您有" + StaticVar.dlist.size() + "张代金券可用");
                        jifen_noselect2.setText("本次可使用" + info.object.point + "点积分");
                        // With no vouchers the row's listener is removed, so it stays inert.
                        if (StaticVar.dlist.size() == 0) {
                            showToast("没有可用代金券");
                            RL_daijinquan.setOnClickListener(null);
                        } else {
                            RL_daijinquan.setOnClickListener(YouhuiActivity.this);
                        }
                        if (info.object.point.equals("0")) {
                            jifen_select_btn.setOnClickListener(null);
                            showToast("没有可用积分");
                        } else {
                            jifen_select_btn.setOnClickListener(YouhuiActivity.this);
                        }
                        // point is stored in the same message that enables the toggle, so a toggle
                        // click always finds it set.
                        point = info.object.point;
                    }
                    break;
                case 2:

                    // A total of exactly "0.00" means the discounts covered the fee, so payment
                    // ends here; otherwise PayActivity gets the remaining total as text.
                    if (total.getText().toString().trim().equals("0.00")) {
                        showToast("支付成功");
                        finish();
                    } else {
                        startActivity(new Intent().setClass(YouhuiActivity.this, PayActivity.class)
                                .putExtra("order", orderinfo).putExtra("type", type)
                                .putExtra("price", total.getText().toString().trim()));
                    }
                    break;
                case -1:
                    showToast("连接网络超时");
                    break;
                case -2:
                    showToast(msg.obj.toString());
                    break;
                // Signs the user out: resets StaticVar flags, stops push, clears stored info and
                // tokens, and closes all activities.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(YouhuiActivity.this);
                    // 初始化清楚所有信息
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the voucher picker started from the voucher row, and result code
        // 2 marks a returned choice.
        if (requestCode == 2 && resultCode == 2) {
            JuanInfo = (JuanInfo) data.getSerializableExtra("Daijin");
            // An empty amount means the voucher was cleared, so only points lower the total.
            if (JuanInfo.amount == null || JuanInfo.amount.equals("")) {
                daijinquan_noselect.setVisibility(View.VISIBLE);
                daijinquan_select_s2.setVisibility(View.GONE);
                daijinquan=0;
                if (price - jinfen <= 0) {
                    total.setText("0.00");
                } else {
                    total.setText(df.format(price - jinfen));
                }
            } else {
                daijinquan_noselect.setVisibility(View.GONE);
                daijinquan_select_s2.setVisibility(View.VISIBLE);
                daijinquan_select_s2.setText("-" + JuanInfo.amount + "元");
                // With price 30, 2.5 from points and a voucher of 10, total becomes 17.50; when
                // points alone or both cover the price, total is 0.00.
                daijinquan = Float.valueOf(JuanInfo.amount);
                if (price - jinfen <= 0) {
                    total.setText("0.00");
                } else if (price - jinfen<=daijinquan){
                    total.setText("0.00");
                }else {
                    total.setText(df.format(price - jinfen - daijinquan));
                }
            }

        }
    }

    //得到积分代金券
    private void GetPointAndVoucher() {
        // Without a network no request is sent, so the voucher and points rows are never enabled
        // and point stays null.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.net_error));
            return;
        }
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderType","1");
        params.put("orderNum", orderinfo.ordernum);
        // what 1 routes the reply to the voucher-and-points case of handler.
        RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler, ApiUrls.pointAndVoucherUrl, params, mToken, 1));
    }

    /**
     * point here is the points count to spend and shadows the balance field; "0" means no points.
     */
    private void PayOrder(String point) {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.net_error));
            return;
        }
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ordernum", orderinfo.ordernum);
        // The fee type maps to costType 1 for the on-site fee and 2 for the service fee.
        if (type.equals("onsiteAmount")) {
            params.put("costType", "1");
        } else if (type.equals("serviceAmount")) {
            params.put("costType", "2");
        }
        // An empty string is sent when no voucher is chosen.
        if (JuanInfo.voucherId != null && !JuanInfo.voucherId.equals("")) {
            params.put("uservoucherId", JuanInfo.voucherId);
        } else {
            params.put("uservoucherId", "");
        }

        params.put("usedPoint", point);
        // what 2 routes the reply to the payment case of handler.
        RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.orderPayUrl, params, mToken, 2));

    }
}
