/*
 * Builds a repair request step by step. Start-up fetches category types (code 1) and fills the tab
 * view with one CategoryFragment per type. Picking a category calls callBack, which resets the
 * brand and requests brands (2), services (3) and the door fee (4) at once. All replies land on
 * one handler keyed by those codes, which rebuilds the matching views. Brand comes from a popup
 * and quantity from buttons or typed text, and next validates category, brand and quantity before
 * passing them to OfferActivity.
 */
package com.zalvania.comewell.offer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.main.bean.CategoryInfo;
import com.zalvania.comewell.offer.fragment.CategoryFragment;
import com.zalvania.comewell.offer.fragment.CategoryFragment.OnClickNoRollGridViewCallBack;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.AbSlidingTabView;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我要维修：选品类 → 品牌、服务与收费、数量 → 下一步填写订单（OfferActivity）
 */
public class FixOrderActivity extends BaseActivity implements OnClickNoRollGridViewCallBack {
	// 顶部
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.tabview)
	AbSlidingTabView tabview;
	@ViewInject(R.id.FixOrder_ScrollView)
	ScrollView scrollView;
	@ViewInject(R.id.FixOrder_Selected_Group)
	LinearLayout selectedGroup;
	@ViewInject(R.id.FixOrder_Selected_name)
	TextView selectedName;
	@ViewInject(R.id.FixOrder_brand)
	TextView brandText;
	@ViewInject(R.id.FixOrder_services)
	LinearLayout servicesGroup;
	@ViewInject(R.id.FixOrder_doorfee)
	TextView doorFeeText;
	@ViewInject(R.id.FixOrder_Selected_addNum)
	TextView addNum;
	@ViewInject(R.id.FixOrder_Selected_InputNum)
	EditText inputNum;
	@ViewInject(R.id.FixOrder_Selected_reduceNum)
	TextView reduceNum;
	@ViewInject(R.id.FixOrder_Selected_Num)
	TextView selectedNum;
	@ViewInject(R.id.FixOrder_ChargeDetals)
	TextView chargeDetails;
	@ViewInject(R.id.fixorder_next)
	Button next;

	private final List<CategoryFragment> fragmentList = new ArrayList<CategoryFragment>();
	/**
	 * Fixed id given to the tab view's pager before fragments are added, and reused on every
	 * rebuild.
	 */
	private int viewPagerId = 2;
	/**
	 * Null when the activity starts without an engineerId extra; the fee request then omits it,
	 * and OfferActivity receives null.
	 */
	private String engineerId;
	/**
	 * Null until a category is picked and again after it is deselected; next refuses to proceed
	 * while it is null.
	 */
	private String category;
	private String brand;
	/**
	 * Filled by the code-2 reply and handed by reference to the brand popup.
	 */
	private final List<String> allBrands = new ArrayList<String>();
	private final List<String> importantBrands = new ArrayList<String>();

	/**
	 * Gson targets: every reply here wraps its payload in an object field, and these nested
	 * classes mirror those shapes.
	 */
	class TypesInfo {
		List<String> object;
	}

	class BrandsInfo {
		Brands object;
	}

	class Brands {
		List<String> important;
		List<String> all;
	}

	class ServicesInfo {
		List<Service> object;
	}

	/**
	 * Price and unit stay strings and are only concatenated for display.
	 */
	class Service {
		String name;
		String price;
		String unit;
	}

	class FeeInfo {
		String object;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				TypesInfo types = gson.fromJson(msg.obj.toString(), TypesInfo.class);
				// A null body or a missing object field leaves the existing tabs in place.
				if (types != null && types.object != null) {
					// The fragment list is rebuilt from scratch so that a repeated reply does not
					// append duplicate tabs.
					fragmentList.clear();
					for (int i = 0; i < types.object.size(); i++) {
						CategoryFragment fragment = new CategoryFragment();
						// Each fragment receives its type name and the session token.
						fragment.setCategoryNameList(types.object.get(i), mToken);
						fragmentList.add(fragment);
					}
					tabview.removeAllItemViews();
					// ViewPager要有id，Fragment才能加入
					tabview.getViewPager().setId(viewPagerId);
					tabview.setTabSelectColor(getResources().getColor(R.color.f60));
					tabview.setTabTextColor(Color.BLACK);
					tabview.addItemViews2(types.object, fragmentList);
					tabview.setCurrentItem(0);
				}
				break;
			case 2:
				BrandsInfo brands = gson.fromJson(msg.obj.toString(), BrandsInfo.class);
				// Both lists are cleared before parsing, so an empty reply leaves the popup with
				// no brands instead of the previous category's.
				allBrands.clear();
				importantBrands.clear();
				if (brands != null && brands.object != null) {
					if (brands.object.all != null) {
						allBrands.addAll(brands.object.all);
					}
					if (brands.object.important != null) {
						importantBrands.addAll(brands.object.important);
					}
				}
				break;
			case 3:
				ServicesInfo services = gson.fromJson(msg.obj.toString(), ServicesInfo.class);
				servicesGroup.removeAllViews();
				if (services != null && services.object != null) {
					for (Service s : services.object) {
						TextView tv = new TextView(FixOrderActivity.this);
						tv.setText(s.name + "　¥" + s.price + "/" + s.unit);
						tv.setPadding(20, 8, 20, 8);
						servicesGroup.addView(tv);
					}
				}
				break;
			case 4:
				FeeInfo fee = gson.fromJson(msg.obj.toString(), FeeInfo.class);
				// A missing fee leaves the previous text in place, and that text may belong to the
				// prior category.
				if (fee != null && fee.object != null) {
					doorFeeText.setText("上门检测费：¥" + fee.object);
				}
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_fixorder);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		engineerId = getIntent().getStringExtra("engineerId");
		StaticVar.ActivityList.add(this);
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("我要维修");
		selectedGroup.setVisibility(View.GONE);
		brandText.setOnClickListener(this);
		addNum.setOnClickListener(this);
		reduceNum.setOnClickListener(this);
		chargeDetails.setOnClickListener(this);
		next.setOnClickListener(this);
		inputNum.setText("1");
		request(ApiUrls.categoryTypesUrl, null, 1);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void request(String url, HashMap<String, String> params, int what) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			// Nothing is sent without a network, so the matching handler code never fires.
			showToast(getString(R.string.net_not_available));
		} else {
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler, url, params, mToken, what));
		}
	}

	/**
	 * 点选品类（再点一次取消）
	 */
	@Override
	public void callBack(CategoryInfo infoList) {
		// Deselecting clears the category and hides the panel; brand is kept here but is reset as
		// soon as any category is picked.
		if (!infoList.click) {
			category = null;
			selectedGroup.setVisibility(View.GONE);
			return;
		}
		category = infoList.categoryName;
		// The earlier category's brand is dropped so that next cannot send a mismatched pair.
		brand = null;
		brandText.setText("请选择品牌");
		selectedName.setText(category);
		selectedGroup.setVisibility(View.VISIBLE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category", category);
		request(ApiUrls.importantAndAllBrandsUrl, params, 2);
		request(ApiUrls.servicesByCategoryUrl, params, 3);
		// Copied so that engineerId goes only to the fee request, while the brand and service
		// tasks keep the original map.
		HashMap<String, String> fee = new HashMap<String, String>(params);
		if (engineerId != null) {
			fee.put("engineerId", engineerId);
		}
		request(ApiUrls.doorFeeUrl, fee, 4);
	}

	/**
	 * Empty or non-numeric text, or a value beyond int range, reads as 1; zero or negative text is
	 * returned as is.
	 */
	private int num() {
		try {
			return Integer.parseInt(inputNum.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * This is the only place selectedNum is updated, so typing directly into inputNum leaves the
	 * 共n台 summary unchanged.
	 */
	private void setNum(int n) {
		inputNum.setText(String.valueOf(n));
		selectedNum.setText("共" + n + "台");
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.FixOrder_brand:
			// The popup replies through callback1, and only code 7 carries a chosen brand name.
			CenterPopwindow pop = new CenterPopwindow(this, 32, 0, allBrands, importantBrands);
			pop.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {
				@Override
				public void callback(int code, String value) {
					if (code == 7) {
						brand = value;
						brandText.setText(value);
					}
				}
			});
			pop.ShowPopupWindow(findViewById(R.id.FixOrder_ScrollView));
			break;
		case R.id.FixOrder_Selected_addNum:
			// Unparsable text counts as 1, so "abc" followed by add gives 2.
			setNum(num() + 1);
			break;
		case R.id.FixOrder_Selected_reduceNum:
			// The floor is 1: at 1 the reduce button does nothing.
			if (num() > 1) {
				setNum(num() - 1);
			}
			break;
		case R.id.FixOrder_ChargeDetals:
			// Category and brand may still be null here and are passed as they are.
			startActivity(new Intent(this, FeedbackActivity.class).putExtra("engineerid", "收费详情")
					.putExtra("category", category).putExtra("brand", brand));
			break;
		case R.id.fixorder_next:
			// Checks run in order, so only the first missing item is reported; a quantity below 1
			// can only come from typed text.
			if (category == null) {
				showToast("请选择维修品类");
			} else if (brand == null) {
				showToast("请选择品牌");
			} else if (num() < 1) {
				showToast("请输入数量");
			} else {
				// Quantity is passed as a string.
				startActivity(new Intent(this, OfferActivity.class).putExtra("category", category)
						.putExtra("brand", brand).putExtra("num", String.valueOf(num()))
						.putExtra("engineerId", engineerId));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removal mirrors the add in dealLogicBeforeInitView, so the shared list does not keep
		// this finished activity.
		StaticVar.ActivityList.remove(this);
		super.onDestroy();
	}
}
