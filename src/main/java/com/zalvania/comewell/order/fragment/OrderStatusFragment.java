/*
 * Shows one order's progress trace and drives the two action buttons in the host activity's bottom
 * pay bar. Each resume fetches the order status. The code-0 reply refills the trace list, stores
 * acceptType, status, evaluate and aftersaleLimit, writes amounts and title back into orderinfo,
 * and calls Updatestatus to relabel, show or hide the buttons. A tap on either button branches on
 * the same stored strings to open another screen, place a call, open the cancel popup or send a
 * request. Replies to codes 1, 3 and 5 fetch the status again, so the buttons follow the server's
 * new state.
 */
package com.zalvania.comewell.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.activity.SelectEngineerActivity;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.network.JsonRunnable;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.activity.CommentDetailsActivity;
import com.zalvania.comewell.mine.activity.MakeCommentActivity;
import com.zalvania.comewell.order.activity.AddAfeterActivity;
import com.zalvania.comewell.order.activity.AfterServiceActivity;
import com.zalvania.comewell.order.activity.OrderManagerActivity;
import com.zalvania.comewell.order.adapter.OrderStatusAdapter;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.order.bean.OrderStatusInfo;
import com.zalvania.comewell.pay.activity.PayActivity;
import com.zalvania.comewell.pay.activity.ServiceAmountDetailActivity;
import com.zalvania.comewell.pay.activity.YouhuiActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint suppression covers the extra constructor that takes an OrderInfo; when Android
 * re-creates a fragment it uses the public no-argument constructor, which leaves orderinfo unset.
 */
@SuppressLint("ValidFragment")
public class OrderStatusFragment extends BaseFragment {
    /**
     * Filled by ViewUtils.inject in initView from the fragment's own inflated layout, so it is
     * null before that call.
     */
    @ViewInject(R.id.listView)
    private ListView listView;
    /**
     * Container that the status reply hides when the trace has no entries and shows otherwise.
     */
    @ViewInject(R.id.bg_lin)
    RelativeLayout bg_lin;
    /**
     * Bound in initView to the same list object that the status reply clears and refills, so the
     * adapter sees new rows without being handed a new list.
     */
    OrderStatusAdapter OSAdapter;
    /**
     * Replaced with a fresh instance on every handler message before any parsing.
     */
    Gson gson;
    List<OrderStatusInfo> list;
    /**
     * pay_LL, Paydoor and Payservice are found in the host activity's layout, not in this
     * fragment's view. Their texts come from Updatestatus and their actions from onclickEvent, and
     * both change with each order state.
     */
    private LinearLayout pay_LL;
    private TextView Paydoor;
    private TextView Payservice;
    /**
     * Order shown here. statusList, the cancel popup and most button actions read its ordernum,
     * and each status reply overwrites its serviceAmount, onsiteAmount and orderTitle, so later
     * intents carry the server's values.
     */
    public OrderInfo orderinfo;
    /**
     * evaluate, acceptType, status and aftersaleLimit are copied from the latest status reply and
     * stay null until the first one arrives. onclickEvent calls equals on acceptType and status,
     * so its branches rely on that reply having been handled.
     */
    public String evaluate;
    /**
     * Picks one of three branches in both onclickEvent and Updatestatus: "1", "2", or "3" and "4"
     * together. Any other value leaves the buttons as they were and makes taps do nothing.
     */
    public String acceptType;
    /**
     * Selects the row inside the acceptType branch. A value with no row there leaves the bar
     * unchanged and makes a tap do nothing.
     */
    public String status;
    /**
     * Read only for status "4" under acceptType "2", "3" and "4". Null, empty or "-1" hides
     * Paydoor, and any other value shows it as the view-list button.
     */
    public String aftersaleLimit;
    /**
     * Written by the popup callback just before GiveupOrder reads it as the reason parameter; it
     * keeps the last chosen reason between popups.
     */
    String cancelReason;

    /**
     * Used when the framework re-creates the fragment. orderinfo stays null here, and statusList
     * reads orderinfo.ordernum on every resume, so the public field must be set before the
     * fragment resumes.
     */
    public OrderStatusFragment() {
        super();
    }

    /**
     * Keeps the given order; its ordernum is what every request in this fragment sends.
     */
    public OrderStatusFragment(OrderInfo orderinfo) {
        super();
        this.orderinfo = orderinfo;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Must run before the list and adapter setup below, since listView is only assigned by
        // this injection.
        ViewUtils.inject(this, view);
        list = new ArrayList<OrderStatusInfo>();
        OSAdapter = new OrderStatusAdapter(getActivity());
        // The adapter holds this exact list instance; the status handler later mutates it in place
        // instead of replacing it.
        OSAdapter.setItemList(list);
        listView.setAdapter(OSAdapter);
        // Looked up through getActivity(), so these ids have to exist in the host activity's
        // layout rather than in mine_order_status_activity2.
        pay_LL = (LinearLayout) getActivity().findViewById(R.id.pay_LL);
        Paydoor = (TextView) getActivity().findViewById(R.id.Paydoor);
        Payservice = (TextView) getActivity().findViewById(R.id.Payservice);
        // Registers this fragment as the click listener of both bar buttons; their taps branch in
        // onclickEvent.
        Paydoor.setOnClickListener(this);
        Payservice.setOnClickListener(this);
    }

    @Override
    protected View onLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the container attaches the returned view itself.
        return inflater.inflate(R.layout.mine_order_status_activity2, container, false);
    }

    @Override
    public void onResume() {
        // Refetches on every resume, including the return from the payment, comment and after-sale
        // screens started by the buttons, so the bar reflects the server's current state.
        statusList();
        super.onResume();
    }

    @Override
    protected void onclickEvent(View v) {
        // Branches first on the button, then on acceptType, then on status. Payservice carries the
        // main action of a state (pay, contact, hurry, comment, after-sale); Paydoor mostly
        // cancels or opens a secondary view.
        switch (v.getId()) {
            case R.id.Payservice:
                // For acceptType "1" the phone number and engineer info come from static fields of
                // UpKeepOrderDetailsFragment; the other branches read FixOrderDetailFragment's
                // fields instead.
                if (acceptType.equals("1")) {
                    if (status.equals("0")) {
                        // Starts payment with the order, type "serviceAmount" and a price taken
                        // from orderinfo.onsiteAmount as the last status reply refreshed it.
                        startActivity(new Intent().setClass(getActivity(), PayActivity.class).putExtra("order", orderinfo).putExtra("type", "serviceAmount").putExtra("price", orderinfo.onsiteAmount));
                    } else if (status.equals("1")) {
                        // Statuses "1" and "3" both call the engineer through callphone with the
                        // number held in UpKeepOrderDetailsFragment.phone.
                        callphone(UpKeepOrderDetailsFragment.phone);
                    } else if (status.equals("2")) {
                        // Sends request code 2; its reply shows a toast and, unlike cancel, agree
                        // and finish, does not refetch the status.
                        Hurryservice(orderinfo.ordernum);
                    } else if (status.equals("3")) {
                        callphone(UpKeepOrderDetailsFragment.phone);
                    } else if (status.equals("4")) {
                        // The click test treats evaluate as no comment yet only when it is null,
                        // empty or the text "null"; then it opens the comment form with the
                        // engineer info and title, otherwise the existing comment's details.
                        if (evaluate == null || "".equals(evaluate) || "null".equals(evaluate)) {
                            startActivity(new Intent().setClass(getActivity(), MakeCommentActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("engineerInfo", UpKeepOrderDetailsFragment.engineerInfo).putExtra("title", orderinfo.orderTitle));
                        } else {
                            startActivity(new Intent().setClass(getActivity(), CommentDetailsActivity.class).putExtra("ordernum", orderinfo.ordernum));
                        }

                    }
                } else if (acceptType.equals("2")) {
                    //订单状态
                    if (status.equals("0")) {
                        // Opens engineer browsing in "look" mode. contactY is sent as latitude and
                        // contactX as longitude. The brand extra is the last two characters of
                        // orderTitle, e.g. a title ending in "AB" gives "AB", so the title needs
                        // at least two characters for substring to succeed.
                        startActivity(new Intent().setClass(getActivity(), SelectEngineerActivity.class)
                                .putExtra("where", "look")
                                .putExtra("orderinfo", orderinfo)
                                .putExtra("orderType", orderinfo.orderTitle)
                                .putExtra("brand", orderinfo.orderTitle.substring(orderinfo.orderTitle.length() - 2, orderinfo.orderTitle.length()))
                                .putExtra("latitude", orderinfo.contactY)
                                .putExtra("longitude", orderinfo.contactX));
                    } else if (status.equals("1")) {
                        // Status "1" opens YouhuiActivity for the on-site amount, matching the
                        // pay-now label that Updatestatus gives this state.
                        startActivity(new Intent().setClass(getActivity(), YouhuiActivity.class).putExtra("type", "onsiteAmount").putExtra("order", orderinfo));
                    } else if (status.equals("2")) {
                        // Same hurry request as the other branches, code 2, for the current order
                        // number.
                        Hurryservice(orderinfo.ordernum);
                    } else if (status.equals("3")) {
                        // Status "3" calls the engineer using FixOrderDetailFragment.phone.
                        callphone(FixOrderDetailFragment.phone);
                    } else if (status.equals("4")) {
                        // Status "4" opens YouhuiActivity for the service amount rather than the
                        // on-site amount used by status "1".
                        startActivity(new Intent().setClass(getActivity(), YouhuiActivity.class).putExtra("type", "serviceAmount").putExtra("order", orderinfo));
                    } else if (status.equals("5")) {
                        // Status "5" opens the after-sale application screen with only the order
                        // number.
                        startActivity(new Intent().setClass(getActivity(), AfterServiceActivity.class).putExtra("ordernum", orderinfo.ordernum));
                    } else if (status.equals("6")) {
                        // Statuses "6" and "7" pass their own status text unchanged to
                        // AddAfeterActivity.
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", status));//status=6
                    } else if (status.equals("7")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", status));//status=7
                    } else if (status.equals("8")) {
                        if (evaluate == null || "".equals(evaluate) || "null".equals(evaluate)) {
                            startActivity(new Intent().setClass(getActivity(), MakeCommentActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("engineerInfo", FixOrderDetailFragment.engineerInfo).putExtra("title", orderinfo.orderTitle));
                        } else {
                            startActivity(new Intent().setClass(getActivity(), CommentDetailsActivity.class).putExtra("ordernum", orderinfo.ordernum));
                        }

                    } else if (status.equals("11")) {
                        // Statuses "11", "12" and "13" are forwarded as "101", "102" and "103".
                        // The acceptType "3"/"4" branch maps its "13", "14" and "15" to the same
                        // three codes, so AddAfeterActivity receives one code set for both order
                        // kinds.
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", "101"));//status=101
                    } else if (status.equals("12")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", "102"));//status=102
                    } else if (status.equals("13")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", "103"));//status=103
                    }
                } else if (acceptType.equals("3") || acceptType.equals("4")) {
                    //订单状态
                    if (status.equals("0")) {
                        // For acceptType "3"/"4" the unpaid state "0" goes straight to the on-site
                        // amount payment, with no engineer browsing step.
                        startActivity(new Intent().setClass(getActivity(), YouhuiActivity.class).putExtra("type", "onsiteAmount").putExtra("order", orderinfo));
                    } else if (status.equals("1")) {
                        // Statuses "1" and "3" here both call the engineer through
                        // FixOrderDetailFragment.phone.
                        callphone(FixOrderDetailFragment.phone);
                    } else if (status.equals("2")) {
                        Hurryservice(orderinfo.ordernum);
                    } else if (status.equals("3")) {
                        callphone(FixOrderDetailFragment.phone);
                    } else if (status.equals("4")) {
                        // Status "4" opens the service amount payment, as in the acceptType "2"
                        // branch.
                        startActivity(new Intent().setClass(getActivity(), YouhuiActivity.class).putExtra("type", "serviceAmount").putExtra("order", orderinfo));
                    } else if (status.equals("5")) {
                        startActivity(new Intent().setClass(getActivity(), AfterServiceActivity.class).putExtra("ordernum", orderinfo.ordernum));
                    } else if (status.equals("6")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", status));//status=6
                    } else if (status.equals("7")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", status));//status=7
                    } else if (status.equals("8")) {
                        if (evaluate == null || "".equals(evaluate) || "null".equals(evaluate)) {
                            startActivity(new Intent().setClass(getActivity(), MakeCommentActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("engineerInfo", FixOrderDetailFragment.engineerInfo).putExtra("title", orderinfo.orderTitle));
                        } else {
                            startActivity(new Intent().setClass(getActivity(), CommentDetailsActivity.class).putExtra("ordernum", orderinfo.ordernum));
                        }

                    } else if (status.equals("9")) {
                        // Unlike status "0" of acceptType "2", this passes no location or brand.
                        startActivity(new Intent().setClass(getActivity(), SelectEngineerActivity.class).putExtra("where", "look").putExtra("orderinfo", orderinfo).putExtra("orderType", orderinfo.orderTitle));
                    } else if (status.equals("17")) {
                        // 同意
                        if (Double.valueOf(orderinfo.onsiteAmount) == 0) {
                            // onsiteAmount is parsed as a double, so it must be numeric text. A
                            // value such as "0" or "0.00" agrees directly with request code 5,
                            // whose reply toasts and refetches; a value such as "30" takes the
                            // payment path below.
                            AgreeChange(orderinfo.ordernum);
                        } else {
                            // With an amount due, agreeing goes through YouhuiActivity for the
                            // on-site amount instead of the agree request.
                            startActivity(new Intent().setClass(getActivity(), YouhuiActivity.class).putExtra("type", "onsiteAmount").putExtra("order", orderinfo));
                            // Finishes the host activity after starting payment, so leaving the
                            // payment screen does not return to this order screen.
                            getActivity().finish();
                        }
                    } else if (status.equals("13")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", "101"));//status=101
                    } else if (status.equals("14")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", "102"));//status=102
                    } else if (status.equals("15")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", "103"));//status=103
                    }
                }
                break;
            // Most Paydoor rows open the cancel popup through showPop2 with popup type 10. The
            // last argument is passed on as the popup style: 0 only for status "3" under
            // acceptType "2", "3" and "4", 1 in every other call.
            case R.id.Paydoor:
                if (acceptType.equals("1")) {
                    if (status.equals("0")) {
                        // For acceptType "1", statuses "0", "1", "2", "9" and "10" all open the
                        // same cancel popup with style 1.
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("1")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("2")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("3")) {
                        // Status "3" under acceptType "1" is the service-complete label; the tap
                        // confirms completion with request code 3, whose reply refetches without a
                        // toast.
                        FinishService(orderinfo.ordernum);
                    } else if (status.equals("9")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("10")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    }
                } else if (acceptType.equals("2")) {
                    //订单状态
                    if (status.equals("0")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("1")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("2")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("3")) {
                        // Status "3" opens the cancel popup with style 0 instead of 1.
                        showPop2(10, orderinfo.ordernum, 0);
                    } else if (status.equals("4")) {
                        // Status "4" opens the service amount breakdown, the view-list label
                        // Updatestatus shows only when aftersaleLimit is set and not "-1".
                        startActivity(new Intent().setClass(getActivity(), ServiceAmountDetailActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("title", orderinfo.orderTitle));
                    } else if (status.equals("5")) {
                        // Status "5" puts the comment action on Paydoor, with the same null, empty
                        // or "null" test as the Payservice comment rows.
                        if (evaluate == null || "".equals(evaluate) || "null".equals(evaluate)) {
                            startActivity(new Intent().setClass(getActivity(), MakeCommentActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("engineerInfo", FixOrderDetailFragment.engineerInfo).putExtra("title", orderinfo.orderTitle));
                        } else {
                            startActivity(new Intent().setClass(getActivity(), CommentDetailsActivity.class).putExtra("ordernum", orderinfo.ordernum));
                        }
                    } else if (status.equals("8")) {
                        // Status "8" opens AddAfeterActivity with its own status "8".
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", status));//status=8
                    }
                } else if (acceptType.equals("3") || acceptType.equals("4")) {
                    //订单状态
                    if (status.equals("0")) {
                        // For acceptType "3"/"4", statuses "0", "1", "2", "9", "10" and "17" open
                        // the cancel popup with style 1 and status "3" with style 0.
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("1")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("2")) {
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("3")) {
                        showPop2(10, orderinfo.ordernum, 0);
                    } else if (status.equals("4")) {
                        startActivity(new Intent().setClass(getActivity(), ServiceAmountDetailActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("title", orderinfo.orderTitle));
                    } else if (status.equals("5")) {
                        if (evaluate == null || "".equals(evaluate) || "null".equals(evaluate)) {
                            startActivity(new Intent().setClass(getActivity(), MakeCommentActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("engineerInfo", FixOrderDetailFragment.engineerInfo).putExtra("title", orderinfo.orderTitle));
                        } else {
                            startActivity(new Intent().setClass(getActivity(), CommentDetailsActivity.class).putExtra("ordernum", orderinfo.ordernum));
                        }
                    } else if (status.equals("8")) {
                        startActivity(new Intent().setClass(getActivity(), AddAfeterActivity.class).putExtra("ordernum", orderinfo.ordernum).putExtra("status", status));//status=8
                    } else if (status.equals("9")) {
                        //取消订单
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("10")) {
                        //取消订单
                        showPop2(10, orderinfo.ordernum, 1);
                    } else if (status.equals("17")) {
                        //取消订单
                        showPop2(10, orderinfo.ordernum, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the text and visibility of both buttons, Paydoor's background and the bar's visibility
     * from acceptType, status, evaluate and aftersaleLimit. In this class it is called only by the
     * status reply handler, after those fields are stored. A status without a row in its branch
     * leaves all three views exactly as the previous state left them.
     */
    public void Updatestatus() {
        if (acceptType.equals("1")) {
            if (status.equals("0")) {
                // Unpaid order under acceptType "1": pay now plus cancel.
                Payservice.setText("立即支付");
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                // Paydoor's background is set in every row, because the previous state may have
                // left the other drawable on it.
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                // pay_LL is hidden only in the rows that show neither button, and shown in every
                // other row.
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("1")) {
                Paydoor.setText("取消订单");
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                Payservice.setText("催上门");
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("3")) {
                // Service-complete and contact-engineer labels; the Paydoor tap in this state
                // sends the finish request.
                Paydoor.setText("服务完成");
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("4")) {
                // Label test: "-1", "0" or "1" count as already commented and show the
                // view-comment label; any other value, null included, shows the post-comment
                // label.
                if ("-1".equals(evaluate) || "0".equals(evaluate) || "1".equals(evaluate)) {
                    Payservice.setText("查看评论");
                } else {
                    Payservice.setText("发表评论");
                }
                // Only Payservice stays visible here, and its tap opens either the comment form or
                // the existing comment.
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("5")) {
                // Statuses "5", "6" and "8" of acceptType "1" hide both buttons and the whole bar.
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            } else if (status.equals("6")) {
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            } else if (status.equals("7")) {
                // Shows a view-reason label with Paydoor hidden.
                Payservice.setText("查看原因");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("8")) {
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            } else if (status.equals("10")) {
                // Status "10" offers cancel and agree together.
                Paydoor.setText("取消订单");
                Payservice.setText("同意");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("9")) {
                // Status "9" shows only the cancel button.
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            }
        } else if (acceptType.equals("2")) {
//订单状态
            if (status.equals("0")) {
                // Waiting state under acceptType "2": browse engineers plus cancel.
                Payservice.setText("浏览工程师");
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("1")) {
                Paydoor.setText("取消订单");
                // Status "1" shows pay now, which opens the on-site amount payment on tap.
                Payservice.setText("立即支付");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                Paydoor.setText("取消订单");
                // Status "2" shows hurry and cancel; hurry sends request code 2.
                Payservice.setText("催上门");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("3")) {

                Paydoor.setText("取消订单");
                // Status "3" shows contact engineer plus cancel; its cancel popup uses style 0.
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("4")) {
                Payservice.setText("立即支付");
                // Paydoor appears here only with a usable aftersaleLimit: null, "" or "-1" hide
                // it, while a value such as "7" shows the view-list label.
                if (aftersaleLimit == null || "".equals(aftersaleLimit)) {
                    Paydoor.setVisibility(View.GONE);
                } else {
                    if ("-1".equals(aftersaleLimit)) {
                        Paydoor.setVisibility(View.GONE);
                    } else {
                        Paydoor.setText("查看清单");
                        Paydoor.setVisibility(View.VISIBLE);
                    }
                }
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("5")) {
                // Paydoor first gets the post-comment text and is then set again by the evaluate
                // test, so its final label depends only on evaluate.
                Payservice.setText("申请售后");
                Paydoor.setText("发表评论");
                if ("-1".equals(evaluate) || "0".equals(evaluate) || "1".equals(evaluate)) {
                    Paydoor.setText("查看评论");
                } else {
                    Paydoor.setText("发表评论");
                }
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("6")) {
                // Statuses "6", "7", "11", "12" and "13" show only a view-after-sale button; the
                // taps route to AddAfeterActivity with the code mapping described in onclickEvent.
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);

            } else if (status.equals("7")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("8")) {
                if ("-1".equals(evaluate) || "0".equals(evaluate) || "1".equals(evaluate)) {
                    Payservice.setText("查看评论");
                } else {
                    Payservice.setText("发表评论");
                }
                // In status "8" both buttons show: Payservice for the comment and Paydoor to view
                // the after-sale record.
                Paydoor.setText("查看售后");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("9")) {
//没有按钮
                Paydoor.setVisibility(View.GONE);
                // Status "9" under acceptType "2" shows no buttons and hides the bar.
                Payservice.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            } else if (status.equals("10")) {
                // Status "10" shows a view-reason label with Paydoor hidden.
                Payservice.setText("查看原因");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("11")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("12")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("13")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("14")) {
//没有按钮
                Payservice.setVisibility(View.GONE);
                // Status "14" under acceptType "2" hides the whole bar.
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            }
        } else if (acceptType.equals("3") || acceptType.equals("4")) {
//订单状态
            if (status.equals("0")) {
                // Unpaid state of acceptType "3"/"4": pay now plus cancel.
                Paydoor.setText("取消订单");
                Payservice.setText("立即支付");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("1")) {
                Paydoor.setText("取消订单");
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("2")) {
                Payservice.setText("催上门");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setText("取消订单");
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("3")) {

                Paydoor.setText("取消订单");
                Payservice.setText("联系工程师");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("4")) {
                // Same aftersaleLimit rule as the acceptType "2" row for status "4".
                Payservice.setText("立即支付");
                if (aftersaleLimit == null || "".equals(aftersaleLimit)) {
                    Paydoor.setVisibility(View.GONE);
                } else {
                    if ("-1".equals(aftersaleLimit)) {
                        Paydoor.setVisibility(View.GONE);
                    } else {
                        Paydoor.setText("查看清单");
                        Paydoor.setVisibility(View.VISIBLE);
                    }
                }
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("5")) {
                // Apply-for-after-sale on Payservice, comment action on Paydoor, chosen by the
                // same evaluate label test.
                Payservice.setText("申请售后");
                if ("-1".equals(evaluate) || "0".equals(evaluate) || "1".equals(evaluate)) {
                    Paydoor.setText("查看评论");
                } else {
                    Paydoor.setText("发表评论");
                }
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("6")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);

            } else if (status.equals("7")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("8")) {
                if ("-1".equals(evaluate) || "0".equals(evaluate) || "1".equals(evaluate)) {
                    Payservice.setText("查看评论");
                } else {
                    Payservice.setText("发表评论");
                }
                Paydoor.setText("查看售后");
                Paydoor.setBackgroundResource(R.drawable.shape_ff9d19);
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("9")) {
//没有按钮
                Payservice.setText("浏览工程师");
                // Both labels are set here, but both buttons and the bar are hidden just below, so
                // neither label is seen in this state.
                Paydoor.setText("取消订单");
                //隐藏工程师浏览按钮
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            } else if (status.equals("10")) {
                // Status "10" shows only the cancel button.
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.GONE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("17")) {
                // Agree plus cancel; the agree tap either sends code 5 or opens payment, depending
                // on onsiteAmount.
                Payservice.setText("同意");
                Paydoor.setText("取消订单");
                Payservice.setVisibility(View.VISIBLE);
                Paydoor.setVisibility(View.VISIBLE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("11")) {
                // Status "11" hides both buttons and the bar.
                Paydoor.setVisibility(View.GONE);
                Payservice.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            } else if (status.equals("12")) {
                // Status "12" shows a view-reason label only.
                Payservice.setText("查看原因");
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                Payservice.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("13")) {
                // Statuses "13", "14" and "15" show only a view-after-sale button, mapped on tap
                // to codes "101", "102" and "103".
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                Payservice.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("14")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                Payservice.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("15")) {
                Payservice.setText("查看售后");
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                Payservice.setVisibility(View.VISIBLE);
                pay_LL.setVisibility(View.VISIBLE);
            } else if (status.equals("16")) {
//没有按钮
                Payservice.setVisibility(View.GONE);
                // Status "16" hides the whole bar.
                Paydoor.setVisibility(View.GONE);
                Paydoor.setBackgroundResource(R.drawable.shape_d4d5d6);
                pay_LL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the order status with request code 0; without a network connection it only shows a
     * toast and sends nothing. The token is read from the host activity, which must be an
     * OrderManagerActivity for the cast to succeed.
     */
    public void statusList() {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.no_net_connected));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderNum", orderinfo.ordernum);
            // The last JsonRunnable argument is the request code the handler receives as msg.what;
            // all five requests share one handler and are told apart only by it.
            RequestExecutor.execute(new JsonRunnable("HTTPGET", handler, ApiUrls.orderStatusUrl, map, ((OrderManagerActivity) getActivity()).mToken,
                    0));
        }

    }

    /**
     * Confirms the service as finished with request code 3; its reply triggers a fresh status
     * fetch.
     */
    public void FinishService(String OrderNumber) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.no_net_connected));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderNum", OrderNumber);
            RequestExecutor.execute(new JsonRunnable("HTTPGET", handler, ApiUrls.confirmOrderUrl, map, ((OrderManagerActivity) getActivity()).mToken,
                    3));
        }
    }

    /**
     * Agrees to the change with request code 5; used only when the on-site amount parses to zero.
     */
    public void AgreeChange(String OrderNumber) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.no_net_connected));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderNum", OrderNumber);
            RequestExecutor.execute(new JsonRunnable("HTTPGET", handler, ApiUrls.agreeDesignateUrl, map, ((OrderManagerActivity) getActivity()).mToken,
                    5));
        }
    }

    /**
     * Cancels with request code 1, sending cancelReason as the reason, so the field must be set
     * first, as the popup callback does.
     */
    public void GiveupOrder(String OrderNumber) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.no_net_connected));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderNum", OrderNumber);
            // The reason goes in the same query map as the order number.
            map.put("reason", cancelReason);
            RequestExecutor.execute(new JsonRunnable("HTTPGET", handler, ApiUrls.cancelOrderUrl, map, ((OrderManagerActivity) getActivity()).mToken,
                    1));
        }

    }

    /**
     * Hurries the engineer with request code 2; the reply only shows a confirmation toast.
     */
    public void Hurryservice(String OrderNumber) {
        if (!NetUtil.isNetDeviceAvailable(getActivity())) {
            showToast(getString(R.string.no_net_connected));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderNum", OrderNumber);
            RequestExecutor.execute(new JsonRunnable("HTTPGET", handler, ApiUrls.hurryServiceUrl, map, ((OrderManagerActivity) getActivity()).mToken,
                    2));
        }

    }

    /**
     * Shows the centered popup anchored on the activity's mContentView view. type and style are
     * passed to CenterPopwindow unchanged, and ordernum is captured for the callback.
     */
    private void showPop2(final int type, final String ordernum, final int style) {
        final CenterPopwindow popwindow = new CenterPopwindow(getActivity(), type, style, null);
        popwindow.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

            @Override
            public void callback(int id, String reason) {
                // Only callback id 14 is handled; every other id is ignored.
                switch (id) {
                    case 14://取消订单
                        // Stored in the field rather than passed, because GiveupOrder reads the
                        // reason from cancelReason.
                        cancelReason = reason;
                        // A null or empty reason shows a toast and sends no cancel request; a
                        // non-empty one sends it for the captured order number.
                        if (cancelReason != null && !cancelReason.equals("")) {
                            GiveupOrder(ordernum);
                        } else {
                            showToast("您没有选择任何理由，无法取消");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The anchor is found in the activity's layout, so the host must contain mContentView.
        popwindow.ShowPopupWindow(getActivity().findViewById(R.id.mContentView));

    }

    /**
     * Receives every request reply from this fragment. msg.what is the request code given to
     * JsonRunnable: 0 status list, 1 cancel, 2 hurry, 3 finish, 5 agree. The negative values are
     * shared outcomes: -1 timeout, -2 a server message in msg.obj, -9 forced sign-out.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed for every message, error codes included, before the
            // switch.
            dismissProgressDialog();
            gson = new Gson();
            switch (msg.what) {
                case 0:
                    // Parsed from msg.obj's text; Gson fills the fields of Info by matching names.
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    if (info != null && !"".equals(info) && !"null".equals(info)) {
                        list.clear();
                        // Swaps the contents of the adapter's own list, then notifies it, so the
                        // ListView redraws with the new trace.
                        list.addAll(info.orderTrace);
                        OSAdapter.notifyDataSetChanged();
                        // For example, a trace of three entries shows bg_lin and an empty trace
                        // hides it.
                        if (list.size() == 0) {
                            //没订单相关状态时，不显示
                            bg_lin.setVisibility(View.GONE);
                        } else {
                            bg_lin.setVisibility(View.VISIBLE);
                        }
                        // These four fields must be stored before Updatestatus runs, since it
                        // reads them to pick the labels.
                        acceptType = info.acceptType;
                        evaluate = info.evaluate;
                        status = info.status;
                        aftersaleLimit = info.aftersaleLimit;
                        // Written back into orderinfo so later payment, comment and engineer
                        // intents carry the server's current amounts and title.
                        orderinfo.serviceAmount = info.serviceAmount;
                        orderinfo.onsiteAmount = info.onsiteAmount;
                        orderinfo.orderTitle = info.title;
                        // Relabels the bar only after all fields above are in place.
                        Updatestatus();
                    }
                    break;
                case 5:
                    showToast("已同意");
                    // Agreeing changes the server state, so the status is fetched again to redraw
                    // the trace and buttons.
                    statusList();
                    break;
                case 1:
                    showToast("取消成功");
                    // A successful cancel also refetches, so the bar switches to the cancelled
                    // state's buttons.
                    statusList();
                    break;
                case 2:
                    showToast("已催促工程师上门服务");
                    break;
                case -1:
                    showToast("连接网络超时");
                    break;
                case 3:

                    // Finish confirmation shows no toast; the refetch redraws the trace and bar.
                    statusList();
                    break;
                // Clears the session: resets the StaticVar flags, stops JPush, clears stored info
                // and tokens, writes AccountFlag after clearAllInfo, then finishes every activity
                // through the host's softApplication.
                case -9:
                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation = false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(getActivity());
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo(
                            "AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    ((OrderManagerActivity) getActivity())
                            .softApplication.finishAllActivities();
                    break;
                case -2:
                    // msg.obj holds the server's message text, shown as it is.
                    showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply body as Gson maps it; every value is kept as a string, amounts included, which is why
     * the agree path parses onsiteAmount with Double.valueOf.
     */
    class Info {
        String evaluate;
        String title;
        String status;
        String acceptType;
        String serviceAmount;
        String onsiteAmount;
        String aftersaleLimit;
        /**
         * Trace rows, copied into the adapter's list in the order they arrive.
         */
        List<OrderStatusInfo> orderTrace;
    }

}
