/*
 * Drives the order confirmation screen for a maintenance booking. It shows the address, the cart
 * lines held in the static list, a time slot, an optional voucher and optional points, and keeps a
 * running total. The page total is the sum of price times quantity. The adapter's add and reduce
 * callbacks, the points text watcher and the voucher result each rederive the payable amount as
 * page total minus voucher minus points, floored at 0.00. One request loads the voucher list and
 * point balance and a second posts the order; the shared handler dispatches both replies by
 * message code. After a successful order it may open payment, then finishes every activity
 * registered in StaticVar.ActivityList.
 */
package com.zalvania.comewell.upkeep.activity;

import com.zalvania.comewell.upkeep.bean.YouhuiInfo;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.SelectAddressActivity;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.cart.bean.CartDetailsInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.activity.DaijinjuanActivity;
import com.zalvania.comewell.mine.bean.JuanInfo;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.pay.activity.PayActivity;
import com.zalvania.comewell.upkeep.adapter.UpkeepAdapter;
import com.zalvania.comewell.upkeep.adapter.UpkeepAdapter.AddCallBack;
import com.zalvania.comewell.upkeep.adapter.UpkeepAdapter.ReduceCallBack;
import com.zalvania.comewell.upkeep.bean.ItemMaintainInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityUpKeepAfter extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;	
	@ViewInject(R.id.frist_title)
	private TextView frist_title;		
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.upkeep_after_commit)
	TextView commit;
	@ViewInject(R.id.add_AreaName)
	private TextView add_AreaName;
	@ViewInject(R.id.add_name)
	private TextView add_name;
	@ViewInject(R.id.add_sex)
	private TextView add_sex;
	@ViewInject(R.id.add_phone)
	private TextView add_phone;
	@ViewInject(R.id.add_CityName)
	private TextView add_CityName;
	@ViewInject(R.id.add_StreetName)
	private TextView add_StreetName;
	@ViewInject(R.id.add_Description)
	private TextView add_Description;
	@ViewInject(R.id.addGroup)
	private LinearLayout addGroup;
	@ViewInject(R.id.select_time)
    private LinearLayout select_time;
	@ViewInject(R.id.upkeep_after_date)
	TextView date;
	@ViewInject(R.id.select_upkeep_listview)
	ListView listview;
	/**
	 * Shared static list of cart lines: the adapter displays it, the callbacks change quantities
	 * or remove rows in place, and SaveOrder and the order reply read it.
	 */
	public static List<CartDetailsInfo> list = new ArrayList<CartDetailsInfo>();
	@ViewInject(R.id.upkeep_after_select_daijin)
	RelativeLayout RL_daijinquan;
	@ViewInject(R.id.daijinquan_select_s2)
	private TextView daijinquan_select_s2;
	@ViewInject(R.id.daijinquan_noselect)
	TextView daijinquan_noselect;
	@ViewInject(R.id.upkeep_after_select_point)
	ImageView jifen_select_btn;
	@ViewInject(R.id.jifen_noselect2)
	TextView jifen_noselect2;

	@ViewInject(R.id.upkeep_after_total)
	TextView total;
	@ViewInject(R.id.upkeep_after_totalprice)
	TextView totaPrice;

	/**
	 * Saved address id sent as addressId; it stays unset when no default name is stored and no
	 * address has been picked.
	 */
	private String addressid;
	private String num;

	/**
	 * Tracks whether the points checkbox is ticked; each tap on the checkbox flips it.
	 */
	private boolean selectjifen = false;
	UpkeepAdapter adapter;
	int count;
	/**
	 * Request code for the points-and-voucher GET; REQUEST_CODE + 1 is used for the order POST,
	 * and the handler switches on these values.
	 */
	private static final int REQUEST_CODE = 1;
	private static final int RESULT_CODE = 1;
	/**
	 * Voucher amount in yuan subtracted from the total; 0 when none is chosen.
	 */
	float daijinquan = 0;
	/**
	 * Points converted to yuan (points / 100) subtracted from the total.
	 */
	float jinfen = 0;
	/**
	 * Point balance as a string from the server; null until the first reply arrives, which makes
	 * the checkbox tap a no-op.
	 */
	String point;
	/**
	 * Formats every money value with two decimals; the callbacks parse these strings back from
	 * totaPrice.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Undiscounted page total, kept in step with the totaPrice text.
	 */
	float price;
	@ViewInject(R.id.jifen_select_et)
	EditText jifen_select_et;
	/**
	 * Selected voucher; starts as an empty object so SaveOrder can always read voucherId.
	 */
	private JuanInfo JuanInfo;
	@ViewInject(R.id.jifen_noselect1)
	private TextView jifen_noselect1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upkeepafter);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		// Registering here lets the order reply finish this screen together with the earlier
		// screens of the flow.
		StaticVar.ActivityList.add(this);
		frist_title.setText("确认下单");
		frist_title.setVisibility(View.VISIBLE);
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		commit.setOnClickListener(this);
		addGroup.setOnClickListener(this);
		select_time.setOnClickListener(this);
		RL_daijinquan.setOnClickListener(this);
		jifen_select_btn.setOnClickListener(this);

		adapter = new UpkeepAdapter(list, this);
		listview.setAdapter(adapter);
		setListViewHeight(listview);
		adapter.setAddCallBack(new AddCallBack() {

			@Override
			public void callBack(int index, String quantityText) {
				// The quantity shown by the row plus one becomes the new quantity.
				count = Integer.valueOf(quantityText) + 1;
				list.get(index).quantity = count;
				adapter.notifyDataSetChanged();
				// The page total is rebuilt from the displayed text plus one unit price, e.g.
				// 30.00 + 12.50 = 42.50.
				float p = Float.valueOf(totaPrice.getText().toString().trim());
				p += Float.valueOf(list.get(index).price);
				totaPrice.setText(df.format(p));
				price = p;
				// Payable amount floored at zero, e.g. 42.50 - 10 voucher - 2.50 points = 30.00,
				// while 8.00 - 10 shows 0.00.
				if ((price - daijinquan - jinfen) <= 0) {
					total.setText("0.00");
				} else {
					total.setText(df.format(price - daijinquan - jinfen));
				}
			}
		});
		adapter.setReduceCallBack(new ReduceCallBack() {

			@Override
			public void callBack(int index, String quantityText) {
				// New quantity is the shown quantity minus one.
				count = Integer.valueOf(quantityText) - 1;
				// With a single cart line the row is never removed; dropping it to zero is
				// refused, so list.get(0) in the order reply always has an item.
				if (list.size() == 1) {
					if (count == 0) {
						showToast("商品不能为空");
						return;
					} else {
						list.get(index).quantity = count;
						float p = Float.valueOf(totaPrice.getText().toString()
								.trim())
								- Float.valueOf(list.get(index).price);
						totaPrice.setText(df.format(p));
						price = p;
						if (price - daijinquan - jinfen <= 0) {
							total.setText("0.00");
						} else {
							total.setText(df.format(price - daijinquan - jinfen));
						}
					}
					// The list height is recomputed after changes so the embedded list view fits
					// its rows.
					setListViewHeight(listview);
					adapter.notifyDataSetChanged();

				} else {
					// With several lines the unit price is subtracted first, then the row is
					// removed if its quantity reaches zero.
					float p = Float.valueOf(totaPrice.getText().toString()
							.trim())
							- Float.valueOf(list.get(index).price);
					totaPrice.setText(df.format(p));
					price = p;
					if (price - daijinquan - jinfen <= 0) {
						total.setText("0.00");
					} else {
						total.setText(df.format(price - daijinquan - jinfen));
					}
					if (count == 0) {
						list.remove(index);
					} else {
						list.get(index).quantity = count;
					}
					setListViewHeight(listview);
					adapter.notifyDataSetChanged();
				}
			}
		});
		jifen_select_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field means no points are used, so the total is recomputed with only
				// the voucher.
				if (jifen_select_et.getText().toString().trim() == null
						|| jifen_select_et.getText().toString().trim()
								.equals("")) {
					jinfen = 0;
					if (price - daijinquan <= 0) {
						total.setText("0.00");
					} else {
						total.setText(df.format(price - daijinquan));
					}

					jifen_noselect2.setText("0.00元");
				} else {

					// Only digits are accepted; 100 points make 1 yuan, so "250" becomes 2.50.
					if (jifen_select_et.getText().toString().trim()
							.matches("^[0-9]*$")) {
						float j = (float) (Double.valueOf(jifen_select_et.getText()
								.toString().trim()) / 100);
						String b = df.format(j);
						jifen_noselect2.setText(b + "元");
						// jinfen is taken from the rounded string, so it holds exactly two
						// decimals.
						jinfen = Float.valueOf(b);
						// Compares the points typed with the balance. Only the input is checked
						// against the balance; the total is left unchanged when the check fails.
						if (Double.valueOf(jifen_select_et.getText().toString().trim()) > Integer.valueOf(point)) {
							showToast("您还没有那么多积分");
						} else {
							if ((price - daijinquan) <= 0) {
								total.setText("0.00");
							} else if ((price - daijinquan) <= jinfen) {
								total.setText("0.00");
							} else {
								total.setText(df
										.format(price - daijinquan - jinfen));
							}
						}
					} else {
						showToast("请输入正确的格式");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void dealLogicBeforeInitView() {
		// Without a saved default name the card prompts for details and shows the stored city,
		// district, road and house number, leaving addressid unset.
		if (SharedPrefHelper.getInstance().getInfo("defaultname") == null) {
			add_name.setText("请完善个人信息");
			add_name.setTextColor(getResources().getColor(
					R.color.color_bg_hongse));
			add_CityName.setText(SharedPrefHelper.getInstance().getCity());
			add_AreaName.setText(SharedPrefHelper.getInstance().getDistrict());
			add_StreetName.setText(SharedPrefHelper.getInstance().getRoad());
			add_Description.setText(SharedPrefHelper.getInstance()
					.getHouseNumber());

		} else {
			// An empty city falls back to the province, the same rule used for a picked address in
			// onActivityResult.
			if (SharedPrefHelper.getInstance().getInfo("defaultcity") == null
					|| SharedPrefHelper.getInstance().getInfo("defaultcity")
							.equals("")) {
				add_CityName.setText(SharedPrefHelper.getInstance().getInfo(
						"defaultprovince"));
			} else {
				add_CityName.setText(SharedPrefHelper.getInstance().getInfo(
						"defaultcity"));
			}
			add_name.setText(SharedPrefHelper.getInstance().getInfo(
					"defaultname"));
			add_name.setTextColor(getResources().getColor(
					R.color.color_bg_heise));
			add_sex.setText(SharedPrefHelper.getInstance().getInfo("defaultsex"));
			add_phone.setText(SharedPrefHelper.getInstance().getInfo(
					"defaultphone"));
			add_AreaName.setText(SharedPrefHelper.getInstance().getInfo(
					"defaultarea"));
			add_StreetName.setText(SharedPrefHelper.getInstance().getInfo(
					"defaultstreetAddress"));
			add_Description.setText(SharedPrefHelper.getInstance().getInfo(
					"defaultroomNumber"));
			addressid = SharedPrefHelper.getInstance().getInfo("defaultaddressid");
		}
		JuanInfo = new JuanInfo();
		// Page total = sum of price times quantity, e.g. 12.50 × 2 + 5 × 1 = 30.00.
		float p = 0;
		for (int i = 0; i < list.size(); i++) {
			float price = Float.valueOf(list.get(i).price);
			int Quantity = Integer.valueOf(list.get(i).quantity);
			p += price * Quantity;
		}
		totaPrice.setText(df.format(p));
		price = p;
		total.setText(df.format(price));
		// The balance request runs after price is set so later point and voucher maths start from
		// the right total.
		GetPointAndVoucher();

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.addGroup:
			Intent myIntent = new Intent(ActivityUpKeepAfter.this,
					SelectAddressActivity.class);
			// The request code 1 here is matched in onActivityResult together with result code 1.
			startActivityForResult(myIntent, 1);
			break;
		case R.id.select_time:
			// Only popup callback type 4 writes the chosen slot into the date field.
			showPop1(15);
			break;
		case R.id.upkeep_after_select_point:
			// Ignored until the balance reply has set point.
			if (point == null) {
				break;
			}
			if (selectjifen) {
				jifen_select_btn
						.setBackgroundResource(R.drawable.checkbox_green_normal);
				jifen_select_et.setVisibility(View.GONE);
				// Clearing the field to "0" lets the watcher reset the points text; the line below
				// then restores the balance hint.
				jifen_select_et.setText("0");
				
                jifen_noselect2.setText("本次可使用"+point+"点积分");
				jinfen = 0;
				if (price - daijinquan <= 0) {
					total.setText("0.00");
				} else {
					total.setText(df.format(price - daijinquan));
				}
			} else {
				jifen_select_btn
						.setBackgroundResource(R.drawable.gouxuan_green);
				jifen_select_et.setVisibility(View.VISIBLE);
				// Ticking prefills the full balance, which fires the text watcher to recompute the
				// total.
				jifen_select_et.setText(point);
			
				jifen_noselect2.setText(df.format(Float.valueOf(point) / 100f)
						+ "元");
			}
			// Flipped after both branches so the next tap takes the opposite path.
			selectjifen = !selectjifen;
			break;
		case R.id.upkeep_after_select_daijin:
			Intent intent = new Intent().setClass(ActivityUpKeepAfter.this,
					DaijinjuanActivity.class).putExtra("where", "upkeep");
			// Request code 2 pairs with result code 2 in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.upkeep_after_commit:

			// An empty sex field is used as the sign that no address is shown.
			if (add_sex.getText().toString().trim() == null
					|| add_sex.getText().toString().trim().equals("")) {
				showToast("请先选择地址");

			} else if (date.getText().toString().trim() == null
					|| date.getText().toString().trim().equals("")) {
				showToast("请选择预约时间");

			} else if (jifen_select_et.getText().toString().trim() == null
					|| jifen_select_et.getText().toString().trim().equals("")) {
				// The listener is removed before each submit to block repeat taps; the handler
				// reattaches it on any reply.
				commit.setOnClickListener(null);
				SaveOrder("0");
			} else {
				commit.setOnClickListener(this);
				// Converts the yuan value back to points to compare with the balance, e.g. 2.50 →
				// 250.
				if (Math.round(jinfen * 100) > Integer.valueOf(point)) {
					showToast("您还没有那么多积分");
				} else if (jinfen == 0) {
					commit.setOnClickListener(null);
					SaveOrder("0");
				} else {
					commit.setOnClickListener(this);
					// Points worth more than the total after the voucher are refused, even though
					// the watcher shows 0.00 in that case.
					if ((price - daijinquan) < jinfen) {
						showToast("您多使用了的积分");
					} else {
						commit.setOnClickListener(null);
						SaveOrder(jifen_select_et.getText().toString().trim());
					}
				}
			}

			break;
		}
	};

	/**
	 * 获取积分和代金券
	 */
	private void GetPointAndVoucher() {
		// Without a network the request is skipped and only a message is shown.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.check_netword));
		} else {
			showProgressDialog();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("orderType", "2");
			params.put("orderNum", "");
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.pointAndVoucherUrl, params, mToken, REQUEST_CODE));

		}

	}

	/**
	 * 保存订单
	 */
	private void SaveOrder(String userpoint) {
		// Reattaches the submit listener, since the caller removed it before calling.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			commit.setOnClickListener(this);
			showToast(getString(R.string.check_netword));
		} else {
			showProgressDialog();
			String stime = null;
			String etime = null;
			// The date text must have at least 13 characters: the first 11 form the date prefix
			// and characters 11–12 pick the slot: "8:" → 08:00–12:00, "12" → 12:00–18:00, "18" →
			// 18:00–22:00; any other value leaves both times null.
			if (date.getText().toString().substring(11, 13).equals("8:")) {
				stime = date.getText().toString().substring(0, 11) + "08:00:00";
				etime = date.getText().toString().substring(0, 11) + "12:00:00";
			} else if (date.getText().toString().substring(11, 13)
					.equals("12")) {
				stime = date.getText().toString().substring(0, 11) + "12:00:00";
				etime = date.getText().toString().substring(0, 11) + "18:00:00";
			} else if (date.getText().toString().substring(11, 13)
					.equals("18")) {
				stime = date.getText().toString().substring(0, 11) + "18:00:00";
				etime = date.getText().toString().substring(0, 11) + "22:00:00";
			}

			HashMap<String, Object> params = new HashMap<String, Object>();
			

			params.put("addressId", addressid);
			params.put("planStartTime", stime);
			params.put("planEndTime", etime);
			// Only id and quantity of each cart line are sent.
			List<ItemMaintainInfo> iteminfo = new ArrayList<ItemMaintainInfo>();
			for (int i = 0; i < list.size(); i++) {
				ItemMaintainInfo in = new ItemMaintainInfo();
				in.id = list.get(i).id;
				in.quantity = list.get(i).quantity;
				iteminfo.add(in);
			}
			params.put("item", iteminfo);
			// total is the undiscounted page total and amount the payable figure, both sent as
			// shown on screen.
			params.put("total", totaPrice.getText().toString().trim());
			params.put("userVoucherId", JuanInfo.voucherId);
			params.put("integral", userpoint);
			params.put("amount", total.getText().toString().trim());
			params.put("type", "普通");
			RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
					ApiUrls.maintainOrderUrl, handler, params, mToken,
					REQUEST_CODE + 1));

		}

	}

	/**
	 * 处理消息
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every reply, success or failure, re-enables submit and closes the progress dialog.
			commit.setOnClickListener(ActivityUpKeepAfter.this);
			dismissProgressDialog();
			gson = new Gson();
			switch (msg.what) {
			case REQUEST_CODE:
				ActivityUpKeepAfter.Info mmInfo = gson.fromJson(msg.obj.toString(),
						ActivityUpKeepAfter.Info.class);
				if (mmInfo == null || mmInfo.equals("")) {
					
				} else {
					StaticVar.dlist.clear();
					// The global voucher list is replaced by the latest reply.
					StaticVar.dlist.addAll(mmInfo.object.voucher);
					daijinquan_noselect.setText("您有"+StaticVar.dlist.size()+ "张代金券可用");
					jifen_noselect2.setText("本次可使用"+mmInfo.object.point+"点积分");
					// With no vouchers the voucher row stops reacting to taps.
					if (StaticVar.dlist.size() == 0) {
						RL_daijinquan.setOnClickListener(null);
					} else {
						RL_daijinquan
								.setOnClickListener(ActivityUpKeepAfter.this);
					}
					// A balance of "0" disables the points checkbox.
					if (mmInfo.object.point.equals("0")) {
						jifen_select_btn.setOnClickListener(null);
						showToast("没有可用积分");
					} else {
						jifen_select_btn.setOnClickListener(ActivityUpKeepAfter.this);
					}

					// Stored last, so a tap before this reply does nothing.
					point = mmInfo.object.point;
				}
				break;
				
			case REQUEST_CODE + 1:
				ActivityUpKeepAfter.mInfo info = gson.fromJson(msg.obj.toString(),
						ActivityUpKeepAfter.mInfo.class);
				if (info == null || info.object == null
						|| "null".equals(info)) {

				} else {
					showToast(info.object.message);
					StaticVar.input = true;
					// Payment opens only when something is left to pay; a 0.00 order is done once
					// the server accepts it.
					if(!total.getText().toString().trim().equals("0.00")){
						OrderInfo orf = new OrderInfo();
						orf.ordernum = info.object.orderNum;
						// The first cart line's title names the order on the payment screen.
						orf.orderTitle = list.get(0).title;
						Intent intent = new Intent().setClass(ActivityUpKeepAfter.this, PayActivity.class).putExtra("order", orf).putExtra("type", "serviceAmount").putExtra("price",  total.getText().toString().trim());
						startActivity(intent);
					}
					
					// Finishes every registered screen, this one included, then empties the
					// registry.
					for (int j = 0; j < StaticVar.ActivityList.size(); j++) {
						StaticVar.ActivityList.get(j).finish();
					}
					StaticVar.ActivityList.clear();
				}
				break;
			// request failed
			case -2:
				showToast(msg.obj.toString());

				break;
			// account signed out abnormally
			case -9:
				showToast("账号异常退出，请检查您的账号安全");

				// On an account error the global flags, push service, stored info and tokens are
				// all reset before every activity is closed.
				StaticVar.incoice = false;
				StaticVar.getaddress = false;
				StaticVar.input = false;
				StaticVar.fristlocation = false;
				JPushInterface.stopPush(ActivityUpKeepAfter.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			// network timeout
			case -1:
				showToast("连接网络超时");
				break;
			}
		}

		;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Address picker reply: fills the card and replaces addressid.
		if (requestCode == 1 && resultCode == 1) {
			AddressInfo info = (AddressInfo) data
					.getSerializableExtra("addressInfo");
			addressid = info.useraddrId;
			add_name.setText(info.name);
			add_sex.setText(info.sex);
			add_phone.setText(info.phone);
			if (info.city == null || info.city.equals("")) {
				add_CityName.setText(info.province);
			} else {
				add_CityName.setText(info.city);
			}
			add_AreaName.setText(info.area);
			add_StreetName.setText(info.streetAddress);
			add_Description.setText(info.roomNumber);
		} else if (requestCode == 2 && resultCode == 2) {
			JuanInfo = (JuanInfo) data.getSerializableExtra("Daijin");

			// An empty amount means the voucher was cleared, so only points are subtracted.
			if (JuanInfo.amount == null || JuanInfo.amount.equals("")) {
				daijinquan_noselect.setVisibility(View.VISIBLE);
				daijinquan_select_s2.setVisibility(View.GONE);
				daijinquan = 0;
				if (price - jinfen <= 0) {
					total.setText("0.00");
				} else {
					total.setText(df.format(price - jinfen));
				}

			} else {
				daijinquan_noselect.setVisibility(View.GONE);
				daijinquan_select_s2.setVisibility(View.VISIBLE);
				daijinquan_select_s2
						.setText("-" + JuanInfo.amount + "元");
				daijinquan = Float.valueOf(JuanInfo.amount);
				// Total = page total minus points minus voucher, floored at zero, e.g. 30 - 2.50 -
				// 10 = 17.50.
				if (price - jinfen <= 0) {
					total.setText("0.00");
				} else if ((price - jinfen) <= daijinquan) {
					total.setText("0.00");
				} else {
					total.setText(df.format(price - jinfen - daijinquan));
				}

			}
		}
	}

	private void showPop1(int type) {
		List<String> date1 = null;
		// The popup receives the current date text; type 15 is passed on unchanged.
		CenterPopwindow popWindow = new CenterPopwindow(ActivityUpKeepAfter.this,type, date.getText().toString(), date1);
		popWindow.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {
					@Override
					public void callback(int type, String s1) {
						switch (type) {
						case 4:
							date.setText(s1);
							break;
						default:
							break;
						}
					}
				});
		popWindow.ShowPopupWindow(findViewById(R.id.ll_select_time));
	}

	/**
	 * Gson target for the points-and-voucher reply; object holds the voucher list and point
	 * balance.
	 */
	static class Info {

		/**
		 * transient keeps Gson from reading or writing this field.
		 */
		final transient ActivityUpKeepAfter activity;
	
		Info(ActivityUpKeepAfter paramActivityUpKeepAfter) {
			activity = paramActivityUpKeepAfter;
		}
	
		YouhuiInfo object;
	}

	/**
	 * Gson target for the order reply, whose object carries the order number and message.
	 */
	static class mInfo {

		final transient ActivityUpKeepAfter activity;
	
		mInfo(ActivityUpKeepAfter paramActivityUpKeepAfter) {
			activity = paramActivityUpKeepAfter;
		}
	
		ActivityUpKeepAfter.mmInfo object;
	}

	/**
	 * Body of the order reply: orderNum goes to payment and message is shown to the user.
	 */
	static class mmInfo {

		final transient ActivityUpKeepAfter activity;
	
		mmInfo(ActivityUpKeepAfter paramActivityUpKeepAfter) {
			activity = paramActivityUpKeepAfter;
		}
	
		String orderNum;
		String message;
		String bool;
	}
}
