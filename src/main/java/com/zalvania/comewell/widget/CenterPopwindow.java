/*
 * Builds one of many popup windows, chosen by the integer flag passed to a constructor, and shows
 * it over an activity. Each constructor stores its inputs in fields and then calls
 * initPopuptWindow. That method inflates the layout for the flag, wires listeners that dismiss the
 * popup and report the user's choice through one of four callback interfaces, and then wraps the
 * view in a full-width PopupWindow. The fields text, list, slist, location, shareFlag and
 * CategoryInfoList must therefore be set before initPopuptWindow runs, which is the order the
 * constructors keep. The callback listeners must be registered before the user taps, because the
 * handlers call them without a null check. Callers show the result with one of the ShowPopupWindow
 * methods and close it with popDismiss.
 */
package com.zalvania.comewell.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.db.AreaDataLoader;
import com.zalvania.comewell.framework.model.AreaItem;
import com.zalvania.comewell.main.bean.CategoryInfo;
import com.zalvania.comewell.main.bean.shenmegui;
import com.zalvania.comewell.widget.SideBar.OnTouchingLetterChangedListener;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class CenterPopwindow {
	
	/**
	 * Root view inflated by initPopuptWindow for the current flag; the PopupWindow is built around
	 * it, and the dismiss-on-touch listener is attached to it.
	 */
	View popupWindow_view = null;
	/**
	 * Index into CategoryInfoList of the category last tapped in the flag 2222 left column; the
	 * right-column click handler reads it to build its result.
	 */
	int ClickItemPosition = 0;
	/**
	 * Sub-items shown by RightAdapter; it is replaced by the tapped category's categorys list
	 * rather than copied, so it is the same list object.
	 */
	List<String> InsideList = new ArrayList<String>();
	/**
	 * Category groups for flag 2222, passed in by the city constructor; the flag 2222 branch reads
	 * element 0, so that flag needs at least one entry.
	 */
	List<shenmegui> CategoryInfoList = new ArrayList<shenmegui>();
	/**
	 * District names for flag 1222; it is cleared and refilled each time that branch runs, with
	 * the whole-city entry first.
	 */
	List<String> arealist = new ArrayList<String>();
	/**
	 * Parses the incoming text as a year-month-day date for flags 4 and 15; Locale.CHINA fixes the
	 * parsing locale.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Option number for flag 2015, from 1 to 4; it starts at 0 and is set to 1 when that popup is
	 * built, so confirming without a tap reports option 1.
	 */
	int selectReason = 0;
	/**
	 * Converts names to pinyin for sorting and filtering; it is only set in the flag 5 and 32
	 * branches, which are also the only callers of filledData and filterData.
	 */
	private CharacterParser characterParser;
	/**
	 * All names wrapped as SortModel and sorted by pinyin; filterData treats it as the unfiltered
	 * source.
	 */
	List<SortModel> SourceDateList;
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Adapter of the sorted brand list for flags 5 and 32; the side bar handler and the item click
	 * handler both read it.
	 */
	SortAdapter adapter;
	/**
	 * 根据首字母过滤后的list
	 */
	List<SortModel> filterDateList;

	/**
	 * One ImageView per picture for flag 12; it is indexed in step with imageViews, so both have
	 * the same length.
	 */
	ArrayList<View> pageViews;
	/**
	 * Page indicator dots for flag 12, one per page, with the same index as the page.
	 */
	ImageView[] imageViews;
	private ViewGroup group;
	private ImageView imageView;
	private ViewPager viewPager;
	private Object CenterPopBack;
	View itemview;

	List<CategoryInfo> catelist;

	/**
	 * Reads the default display's full height in pixels through the activity's window manager;
	 * activity must already be set.
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Host activity; every inflate uses it, and the dismiss listener restores its window alpha.
	 */
	Activity activity;

	// 用于区分popwindow类型
	int flag;
	/**
	 * Created at the end of initPopuptWindow for every flag; the show methods and popDismiss rely
	 * on it being non-null after construction.
	 */
	PopupWindow popupWindow;

	/**
	 * Reads the platform's internal status bar height resource by reflection and converts it to
	 * pixels with the context's resources; any exception along the way is printed and the method
	 * returns 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		try {
			// The internal R$dimen class is loaded by name, and the status_bar_height field gives
			// the resource id that getDimensionPixelSize needs.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets only flag and activity, so text stays null, location stays 0 and list stays empty; a
	 * flag whose branch calls text.equals needs a constructor that sets text.
	 */
	public CenterPopwindow(Activity activity, int flag) {
		this.flag = flag;
		this.activity = activity;
		initPopuptWindow();
	}

	/**
	 * Used where the popup needs category groups, such as flag 2222; it also stores city.
	 */
	public CenterPopwindow(Activity activity, String city, int flag,
			List<shenmegui> cagetoryinfoList) {
		this.activity = activity;
		this.flag = flag;
		this.CategoryInfoList = cagetoryinfoList;
		this.city = city;
		initPopuptWindow();
	}

	/**
	 * For flag 12 this is the page shown first and the dot marked selected; for flag 10 a value of
	 * 1 hides the delete button.
	 */
	int location;
	String city;
	WheelMain wheelMain;
	WheelMain2 wheelMain2;

	/**
	 * Stores a picture name list in list and a start position; flag 12 builds one page per entry.
	 */
	public CenterPopwindow(Activity activity, int flag, int location,
			List<String> picList) {
		this.activity = activity;
		this.flag = flag;
		this.location = location;
		this.list = picList;
		initPopuptWindow();
	}

	/**
	 * shareFlag picks between the two layouts for flag 11; the default "no" selects
	 * modify_pass_dialog.
	 */
	public CenterPopwindow(Activity activity, int flag, String shareFlag) {
		this.activity = activity;
		this.flag = flag;
		this.shareFlag = shareFlag;

		initPopuptWindow();
	}

	String ss;
	String text;
	/**
	 * Names or picture names for the current flag: sorted into SourceDateList for flags 5 and 32,
	 * turned into pages for flag 12.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Grid entries for flag 32; the grid adapter and the grid click handler both read this list.
	 */
	List<String> slist = new ArrayList<String>();
	String reason = "0";

	/**
	 * text is a prompt or label the branch compares with fixed strings (flags 1 and 5) or parses
	 * as a date (flags 4 and 15); pplist goes to list.
	 */
	public CenterPopwindow(Activity activity, int flag, String text,
			List<String> pplist) {
		this.activity = activity;
		this.flag = flag;
		this.text = text;
		this.list = pplist;
		initPopuptWindow();
	}

	/**
	 * popularity goes to list, which fills the sorted brand list, and picList goes to slist, which
	 * fills the flag 32 grid; i is not stored.
	 */
	public CenterPopwindow(Activity activity, int flag,
			int i, List<String> popularity, List<String> picList) {
		this.activity = activity;
		this.flag = flag;
		this.slist = picList;
		this.list = popularity;
		initPopuptWindow();

	}

	/**
	 * The flag 11 layout choice compares against "no", so any other value selects
	 * modify_pass_dialog1.
	 */
	private String shareFlag = "no";

	/**
	 * Receives only a result code, such as 1 for the flag 1 confirm, 2 or 3 for the flag 2 camera
	 * or gallery, and 12, 15 and 16 for flags 8 and 11.
	 */
	public interface CenterPopWindowCallback {
		public void callback(int code);
	}

	/**
	 * Declares a code plus title, key and value; no branch here calls callback2.
	 */
	public interface CenterPopWindowCallback2 {

		public void callback(int code, String title, String key, String value);
	}

	/**
	 * Receives a code and a string value, such as a picked date (codes 3, 4, 5), a picked name (6
	 * to 9, and 7 for flag 32), a color string or an input text.
	 */
	public interface CenterPopWindowCallback1 {
		public void callback(int code, String value);
	}

	/**
	 * Receives a code equal to or derived from the flag (10872, 2015, 22222, 1222) and a value
	 * that can be null, as with flag 10872.
	 */
	public interface CenterPopWindowCallback4 {
		public void callback(int code, String value);
	}

	/**
	 * Set through the matching setter; each branch calls just one of these, so only that one has
	 * to be registered before the popup is used.
	 */
	CenterPopWindowCallback callback;
	CenterPopWindowCallback1 callback1;
	CenterPopWindowCallback2 callback2;
	CenterPopWindowCallback4 callback4;

	public void setOnCenterPopWindowCallbackListener(
			CenterPopWindowCallback callback) {
		this.callback = callback;
	}

	public void setOnCenterPopWindowCallbackListener1(
			CenterPopWindowCallback1 callback1) {
		this.callback1 = callback1;
	}

	public void setOnCenterPopWindowCallbackListener2(
			CenterPopWindowCallback2 callback2) {
		this.callback2 = callback2;
	}

	public void setOnCenterPopWindowCallbackListener4(
			CenterPopWindowCallback4 callback4) {
		this.callback4 = callback4;
	}

	/**
	 * Runs one branch per flag to inflate and wire the content, then builds the PopupWindow and
	 * attaches the shared touch and dismiss listeners; an unlisted flag leaves popupWindow_view
	 * null.
	 */
	@SuppressWarnings("deprecation")
	private void initPopuptWindow() {

		if (flag == 0) {

		}

		// 删除菜单
		if (flag == 1) {
			popupWindow_view = View.inflate(activity,
					R.layout.bag_deleted_hint_dialog, null);
			TextView btn_edit = (TextView) popupWindow_view
					.findViewById(R.id.btn_edit);
			TextView btn_shanchu = (TextView) popupWindow_view
					.findViewById(R.id.btn_shanchu);
			TextView jingao_txt2 = (TextView) popupWindow_view
					.findViewById(R.id.jingao_txt2);

			// text chooses the wording of the warning message; any text that is not one of the
			// four listed nouns falls through to the last message.
			if (text.equals("订单")) {
				jingao_txt2.setText("真的要删除订单吗？ 这样就找不回来了哦...");
			} else if (text.equals("地址")) {
				jingao_txt2.setText("真的要删除地址吗？ 这样就找不回来了哦...");
			} else if (text.equals("发票")) {
				jingao_txt2.setText("真的要删除发票吗？ 这样就找不回来了哦...");
			} else if (text.equals("购物车")) {
				jingao_txt2.setText("真的要删除该商品吗？ 这样就找不回来了哦...");
			} else {
				jingao_txt2.setText("真的要删除语音吗？ 这样就找不回来了哦...");
			}

			// Confirm dismisses first and then reports code 1; the other button only dismisses, so
			// no callback is fired.
			btn_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
					callback.callback(1);
				}
			});
			btn_shanchu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});

		} else if (flag == 2) {

			// Flag 2 is the only flag whose window height is WRAP_CONTENT (see the construction
			// below), so this sheet does not fill the screen.
			popupWindow_view = View.inflate(activity, R.layout.pic_item, null);
			Button btn_take_photo = (Button) popupWindow_view
					.findViewById(R.id.item_popupwindows_camera);
			Button btn_pick_photo = (Button) popupWindow_view
					.findViewById(R.id.item_popupwindows_Photo);
			Button btn_cancel = (Button) popupWindow_view
					.findViewById(R.id.item_popupwindows_cancel);

			// 拍照选择
			btn_take_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callback.callback(2);
					popDismiss();
				}
			});
			// 本地图库选择图片
			btn_pick_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.callback(3);
					popDismiss();

				}
			});
			// 取消
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});

		} else if (flag == 3) {

			popupWindow_view = View.inflate(activity,
					R.layout.item_popwindowone, null);
			TextView btn_takephoto = (TextView) popupWindow_view
					.findViewById(R.id.confirm);
			TextView btn_takephoto2 = (TextView) popupWindow_view
					.findViewById(R.id.cancel);
			ScreenInfo screenInfo = new ScreenInfo(activity);
			// The picker's screen height has to be set before initDateTimePicker3 runs; it is
			// taken from ScreenInfo.
			wheelMain = new WheelMain(popupWindow_view, true);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			// 当前时间加两小时超过22点时从明天开始
			long now = System.currentTimeMillis();
			// Midnight of today; the check below adds the 22-hour offset to it.
			Calendar startnow = Calendar.getInstance();
			startnow.set(Calendar.HOUR_OF_DAY, 0);
			startnow.set(Calendar.SECOND, 00);
			startnow.set(Calendar.MINUTE, 00);
			startnow.set(Calendar.MILLISECOND, 0);
			// 79200000 ms is 22 hours after midnight. With now at 20:30, now + 2 h is 22:30, which
			// is past 22:00, so the picker starts from tomorrow (the next month's first on a
			// month's last day); at 19:59 it still starts today.
			if (now + (long) (1000 * 60 * 60 * 2) >= 79200000
					+ startnow.getTimeInMillis()) {
				calendar.add(Calendar.DATE, 1);
				wheelMain.initDateTimePicker3(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), now);
			} else {
				wheelMain.initDateTimePicker3(year, month, day, now);
			}

			// Reports code 3 with the picker's time text, then dismisses; no range check is done
			// here.
			btn_takephoto.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				public void onClick(View paramView) {
					callback1.callback(3, wheelMain.getTime());
					popDismiss();
				}
			});

			btn_takephoto2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});

		} else if (flag == 4) {

			// Date picker for an expiry date; the picker opens on the date given in text when it
			// parses, and otherwise on today.
			popupWindow_view = View.inflate(activity,
					R.layout.item_popwindowone2, null);
			TextView btn_takephoto = (TextView) popupWindow_view
					.findViewById(R.id.confirm);
			TextView btn_takephoto2 = (TextView) popupWindow_view
					.findViewById(R.id.cancel);
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain2 = new WheelMain2(popupWindow_view, true);
			wheelMain2.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			// A text that fails the format check leaves calendar at now; a parse failure is only
			// printed.
			if (JudgeDate.isDate(text, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(text));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			wheelMain2.initDateTimePicker(year, month, day);
			// Midnight today, captured when the popup is built and not when the button is tapped,
			// so the comparison uses the build day.
			final Calendar startnow = Calendar.getInstance();
			startnow.set(Calendar.HOUR_OF_DAY, 0);
			startnow.set(Calendar.SECOND, 00);
			startnow.set(Calendar.MINUTE, 00);
			startnow.set(Calendar.MILLISECOND, 0);

			btn_takephoto.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				public void onClick(View paramView) {
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date startdate = new Date(), nowdate = new Date();
					try {
						startdate = dateFormat.parse(wheelMain2.getTime());
						// Today is rebuilt as year-month-day text and parsed again so that both
						// values are whole dates; one is added to the month because Calendar
						// months start at 0.
						nowdate = dateFormat.parse(new String(startnow.get(Calendar.YEAR) + "-"
								+ (startnow.get(Calendar.MONTH) + 1) + "-"
								+ startnow.get(Calendar.DAY_OF_MONTH)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Only dates strictly after today (the start) are passed on, as the expiry date.
					// Today or any earlier date shows a toast and keeps the popup open.
					if (startdate.before(nowdate) || startdate.equals(nowdate)) {
						Toast.makeText(activity, "起始时间必须小于终止时间", Toast.LENGTH_SHORT).show();
					} else {
						callback1.callback(5, wheelMain2.getTime());
						popDismiss();
					}
				}
			});

			btn_takephoto2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		} else if (flag == 5) {

			// Searchable list sorted by pinyin; the title and the callback code both depend on
			// which prompt was passed as text.
			characterParser = CharacterParser.getInstance();

			pinyinComparator = new PinyinComparator();

			popupWindow_view = View.inflate(activity, R.layout.brand_pop, null);
			ListView lv_brand = (ListView) popupWindow_view
					.findViewById(R.id.lv_brand);
			SideBar sb_brand = (SideBar) popupWindow_view
					.findViewById(R.id.sb_brand);
			TextView dialog = (TextView) popupWindow_view
					.findViewById(R.id.dialog);
			ClearEditText mClearEditText = (ClearEditText) popupWindow_view
					.findViewById(R.id.filter_edit);
			TextView tv_title = (TextView) popupWindow_view
					.findViewById(R.id.tv_title);

			// The side bar shows the touched letter in the dialog view; the handler below jumps
			// the list to that letter's first row.
			sb_brand.setTextView(dialog);
			mClearEditText.setHint(text);
			// A prompt other than the four listed ones leaves the title as the layout sets it.
			if (text.equals("请输入品类名称")) {
				tv_title.setText("全部品类");
			} else if (text.equals("请输入品牌名称")) {
				tv_title.setText("全部品牌");
			} else if (text.equals("请输入产品型号")) {
				tv_title.setText("全部型号");
			} else if (text.equals("请输入产品类型")) {
				tv_title.setText("全部类型");
			}
			// 设置右侧触摸监听
			sb_brand.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						lv_brand.setSelection(position);
					}

				}
			});

			lv_brand.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Code is 6 plus the prompt's index in the list: the category prompt gives 6,
					// the brand prompt 7, the model prompt 8 and the type prompt 9, and an
					// unlisted prompt gives indexOf -1 and so code 5. The name comes from the
					// adapter, so it follows the current filter.
					callback1.callback(6 + Arrays.asList("请输入品类名称", "请输入品牌名称", "请输入产品型号", "请输入产品类型").indexOf(text),
							((SortModel) adapter.getItem(position)).getName());
					popDismiss();
				}
			});

			// 根据a-z进行排序源数据
			SourceDateList = filledData(list);
			// Sorting has to happen before the adapter is built so that section positions match
			// the side bar letters.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(activity, SourceDateList);
			lv_brand.setAdapter(adapter);

			// 根据输入框输入值的改变来过滤搜索
			mClearEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
					filterData(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

		/*----------其他POP-----------*/
		else if (flag == 6) {
			// Both buttons only dismiss; neither fires a callback.
			popupWindow_view = View.inflate(activity, R.layout.pop_item, null);
			TextView btn_photo_album = (TextView) popupWindow_view
					.findViewById(R.id.btn_photo_album);
			TextView btn_take_photo = (TextView) popupWindow_view
					.findViewById(R.id.btn_take_photo);
			popupWindow_view.findViewById(R.id.tv_text1);
			popupWindow_view.findViewById(R.id.tv_text2);
			popupWindow_view.findViewById(R.id.tv_text3);
			popupWindow_view.findViewById(R.id.tv_text4);

			btn_photo_album.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
			btn_take_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});

		} else if (flag == 7 || flag == 8) {
			// Flags 7 and 8 share one layout: flag 7 asks for a voucher code, and flag 8 shows a
			// fixed, disabled confirmation text.
			popupWindow_view = View.inflate(activity, R.layout.pop_dialogs, null);

			TextView titile = (TextView) popupWindow_view.findViewById(R.id.title);
			// btn_cancel holds the view with id btn_yes and acts as the confirm button; btn_yes
			// holds btn_no and only dismisses.
			EditText content = (EditText) popupWindow_view.findViewById(R.id.content);

			if (flag == 7) {
				titile.setText("添加代金劵");
				content.setHint("请输入代金劵编码");
			} else {
				titile.setText("示例应用");
				content.setText("确认要退出应用吗？");
				content.setTextColor(activity.getResources().getColor(R.color.gray));
				content.setEnabled(false);
			}

			// 确定按钮
			TextView btn_cancel = (TextView) popupWindow_view.findViewById(R.id.btn_yes);
			// 取消按钮
			TextView btn_yes = (TextView) popupWindow_view.findViewById(R.id.btn_no);

			// 确定按钮
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For flag 7, an empty trimmed input shows a toast and keeps the popup open;
					// otherwise it reports code 11 with the text. Flag 8's text is preset, so it
					// passes the check and reports code 12.
					final String code = content.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(activity, "请输入代金劵编码！", Toast.LENGTH_SHORT).show();
					} else {
						popDismiss();
						if (flag == 7) {
							callback1.callback(11, code);
						} else {
							callback.callback(12);
						}
					}
				}
			});
			// 取消按钮
			btn_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		}

		else if (flag == 10) {

			// Color chooser plus a text field: each color row dismisses and reports a color
			// string, and confirm reports the trimmed text with code 14.
			popupWindow_view = View.inflate(activity, R.layout.edit_menu, null);
			TextView btn_del = (TextView) popupWindow_view.findViewById(R.id.btn_del);
			TextView btn_xiugai = (TextView) popupWindow_view.findViewById(R.id.confirm);
			TextView btn_quxiao = (TextView) popupWindow_view.findViewById(R.id.cancel);
			LinearLayout btn_l0 = (LinearLayout) popupWindow_view.findViewById(R.id.btn_layout0);
			LinearLayout btn_l1 = (LinearLayout) popupWindow_view.findViewById(R.id.btn_layout1);
			LinearLayout btn_l2 = (LinearLayout) popupWindow_view.findViewById(R.id.btn_layout2);
			LinearLayout btn_l3 = (LinearLayout) popupWindow_view.findViewById(R.id.btn_layout3);
			LinearLayout btn_l4 = (LinearLayout) popupWindow_view.findViewById(R.id.btn_layout4);
			TextView Editbg0 = (TextView) popupWindow_view.findViewById(R.id.bg_0);
			TextView Editbg1 = (TextView) popupWindow_view.findViewById(R.id.bg_1);
			TextView Editbg2 = (TextView) popupWindow_view.findViewById(R.id.bg_2);
			TextView Editbg3 = (TextView) popupWindow_view.findViewById(R.id.bg_3);
			TextView Editbg4 = (TextView) popupWindow_view.findViewById(R.id.bg_4);
			EditText et_book = (EditText) popupWindow_view.findViewById(R.id.et_book);
			// location 1 hides the delete view; any other value shows it.
			if (location == 1) {
				btn_del.setVisibility(View.GONE);
			} else {
				btn_del.setVisibility(View.VISIBLE);
			}
			btn_l0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
					// The first row reports code 1 and the other four rows report code 2; the
					// drawables are changed after dismissing, so they mark the choice in the view
					// for later showings of this same popup.
					callback1.callback(1, "#000000");
					Editbg0.setBackgroundResource(R.drawable.pic_choose_duigou);
					Editbg1.setBackgroundResource(R.drawable.black_bg_select0);
					Editbg2.setBackgroundResource(R.drawable.red_bg_select0);
					Editbg3.setBackgroundResource(R.drawable.blue_bg_select0);
					Editbg4.setBackgroundResource(R.drawable.yahuang_bg_select0);
				}
			});
			btn_l1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
					callback1.callback(2, "#000000");
					Editbg0.setBackgroundResource(R.drawable.pic_choose);
					Editbg1.setBackgroundResource(R.drawable.black_select1);
					Editbg2.setBackgroundResource(R.drawable.pic_choose);
					Editbg3.setBackgroundResource(R.drawable.pic_choose);
					Editbg4.setBackgroundResource(R.drawable.pic_choose);
				}
			});
			btn_l2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
					callback1.callback(2, "#FF0000");
					Editbg0.setBackgroundResource(R.drawable.pic_choose);
					Editbg1.setBackgroundResource(R.drawable.pic_choose);
					Editbg2.setBackgroundResource(R.drawable.red_select1);
					Editbg3.setBackgroundResource(R.drawable.pic_choose);
					Editbg4.setBackgroundResource(R.drawable.pic_choose);
				}
			});
			btn_l3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
					callback1.callback(2, "#00FFFF");
					Editbg0.setBackgroundResource(R.drawable.pic_choose);
					Editbg1.setBackgroundResource(R.drawable.pic_choose);
					Editbg2.setBackgroundResource(R.drawable.pic_choose);
					Editbg3.setBackgroundResource(R.drawable.blue_select1);
					Editbg4.setBackgroundResource(R.drawable.pic_choose);
				}
			});
			btn_l4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
					callback1.callback(2, "#FFFF00");
					Editbg0.setBackgroundResource(R.drawable.pic_choose);
					Editbg1.setBackgroundResource(R.drawable.pic_choose);
					Editbg2.setBackgroundResource(R.drawable.pic_choose);
					Editbg3.setBackgroundResource(R.drawable.pic_choose);
					Editbg4.setBackgroundResource(R.drawable.yahuang_select1);
				}
			});

			btn_xiugai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is read before dismissing; an empty string is passed on as it is.
					final String bookName = et_book.getText().toString().trim();
					popDismiss();
					callback1.callback(14, bookName);
				}
			});

			btn_quxiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});

		} else if (flag == 11) {// 修改密码弹窗
			// shareFlag has to be set before this runs, which only the shareFlag constructor does.
			if (shareFlag.equals("no")) {
				popupWindow_view = View.inflate(activity, R.layout.modify_pass_dialog, null);
			} else {
				popupWindow_view = View.inflate(activity, R.layout.modify_pass_dialog1, null);
			}
			LinearLayout top = (LinearLayout) popupWindow_view.findViewById(R.id.top);
			LinearLayout btn_modify = (LinearLayout) popupWindow_view.findViewById(R.id.modify_pass_logined);
			LinearLayout btn_find = (LinearLayout) popupWindow_view.findViewById(R.id.modify_pass);

			Log.e("", "parent设置keyListener");

			// A background is set on the root view before the key listener is attached to the top
			// view.
			popupWindow_view.setBackgroundDrawable(new BitmapDrawable());
			// Back pressed while the top view has focus finishes the whole activity instead of
			// only closing the popup.
			top.setOnKeyListener(new OnKeyListener() {
				@SuppressLint("NewApi")
				@Override
				public boolean onKey(View parent, int keyCode, KeyEvent event) {

					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						Log.e("", "拦截到back键");
						activity.finish();

						return true;
					}
					return false;
				}
			});

			// Both choices dismiss first and then report 15 (modify) or 16 (find).
			btn_modify.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDismiss();
					callback.callback(15);
				}
			});
			btn_find.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDismiss();
					callback.callback(16);
				}
			});
		} else if (flag == 12) {

			// Full-screen picture viewer; each name in list becomes one page, loaded by the
			// application's shared image loader from a fixed URL prefix plus the name.
			popupWindow_view = View.inflate(activity, R.layout.imageview, null);

			pageViews = new ArrayList<View>();

			for (int i = 0; i < list.size(); i++) {
				ImageView pageView = new ImageView(activity);
				SoftApplication.defaultImageLoader.displayImage("http://images.example/" + list.get(i), pageView);
				pageViews.add(pageView);
			}
			// One dot per page, so a pic list of three names gives three pages and three dots.
			imageViews = new ImageView[pageViews.size()];
			group = (ViewGroup) popupWindow_view.findViewById(R.id.viewGroup);
			viewPager = (ViewPager) popupWindow_view.findViewById(R.id.viewPager);
			for (int k = 0; k < pageViews.size(); k++) {
				imageView = new ImageView(activity);
				// Each dot is 10 by 10 pixels, with a 50 by 20 blank TextView added after it as a
				// spacer.
				imageView.setLayoutParams(new LayoutParams(10, 10));
				imageView.setPadding(10, 0, 10, 0);
				imageViews[k] = imageView;
				// The dot whose index equals location starts as selected; if location is outside 0
				// to size minus 1, no dot is marked.
				if (k == location) {
					imageViews[k].setBackgroundResource(R.drawable.shape_center_guide_cirque_selected);
				} else {
					imageViews[k].setBackgroundResource(R.drawable.shape_center_guide_cirque);
				}
				TextView tv = new TextView(activity);
				tv.setLayoutParams(new LayoutParams(50, 20));
				group.addView(imageViews[k]);
				group.addView(tv);

			}
			// The adapter has to be set before setCurrentItem so that the pager opens on page
			// location.
			viewPager.setAdapter(new GuidePageAdapter());
			viewPager.setCurrentItem(location);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		} else if (flag == 1087) {
			popupWindow_view = View.inflate(activity, R.layout.pop_setmypic, null);
		} else if (flag == 13) {
			popupWindow_view = View.inflate(activity, R.layout.pop_item_, null);

			// Only the clear image dismisses; the root touch listener is not attached for flag 13.
			ImageView Img_clear = (ImageView) popupWindow_view.findViewById(R.id.Img_clear);
			Img_clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					popDismiss();
				}
			});
		} else if (flag == 10873) {
			// Content only, with no buttons wired; the shared touch listener is the way it closes.
			popupWindow_view = View.inflate(activity, R.layout.order_pas_dialog, null);
		} else if (flag == 10872) {
			popupWindow_view = View.inflate(activity, R.layout.order_pas_ok, null);

			// Dismisses and then reports code 10872 with a null value.
			TextView pop_clear = (TextView) popupWindow_view.findViewById(R.id.pop_clear);
			pop_clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					popDismiss();
					callback4.callback(10872, null);
				}
			});
		} else if (flag == 1907) {
			popupWindow_view = View.inflate(activity, R.layout.order_pas_dialog_2, null);

			TextView pop_clear = (TextView) popupWindow_view.findViewById(R.id.pop_clear);
			pop_clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					popDismiss();
				}
			});
		} else if (flag == 2015) {
			// Four-option radio popup; selectReason holds the option, and the radio images mirror
			// it.
			popupWindow_view = View.inflate(activity, R.layout.order_pop_dialog_7, null);
			LinearLayout Yinying = (LinearLayout) popupWindow_view
					.findViewById(R.id.Yinying);
			LinearLayout Liantong = (LinearLayout) popupWindow_view
					.findViewById(R.id.Liantong);
			LinearLayout Guangkuandianxin = (LinearLayout) popupWindow_view
					.findViewById(R.id.Guangkuandianxin);
			LinearLayout Youdianhuwaibu = (LinearLayout) popupWindow_view
					.findViewById(R.id.Youdianhuwaibu);
			ImageView radio1 = (ImageView) popupWindow_view
					.findViewById(R.id.radio1);
			ImageView radio2 = (ImageView) popupWindow_view
					.findViewById(R.id.radio2);
			ImageView radio3 = (ImageView) popupWindow_view
					.findViewById(R.id.radio3);
			ImageView radio4 = (ImageView) popupWindow_view
					.findViewById(R.id.radio4);

			TextView cancel = (TextView) popupWindow_view
					.findViewById(R.id.pop_cancel);

			TextView sure = (TextView) popupWindow_view
					.findViewById(R.id.pop_clear);
			// Option 1 is preselected so that confirming without a tap still has a value.
			selectReason = 1;
			radio1.setBackgroundResource(R.drawable.select_true);

			Yinying.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectReason = 1;
					radio1.setBackgroundResource(R.drawable.select_true);
					radio2.setBackgroundResource(R.drawable.select_false);
					radio3.setBackgroundResource(R.drawable.select_false);
					radio4.setBackgroundResource(R.drawable.select_false);
				}
			});

			Liantong.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectReason = 2;
					radio2.setBackgroundResource(R.drawable.select_true);
					radio1.setBackgroundResource(R.drawable.select_false);
					radio3.setBackgroundResource(R.drawable.select_false);
					radio4.setBackgroundResource(R.drawable.select_false);
				}
			});

			Guangkuandianxin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectReason = 3;
					radio3.setBackgroundResource(R.drawable.select_true);
					radio1.setBackgroundResource(R.drawable.select_false);
					radio2.setBackgroundResource(R.drawable.select_false);
					radio4.setBackgroundResource(R.drawable.select_false);
				}
			});

			Youdianhuwaibu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectReason = 4;
					radio4.setBackgroundResource(R.drawable.select_true);
					radio1.setBackgroundResource(R.drawable.select_false);
					radio3.setBackgroundResource(R.drawable.select_false);
					radio2.setBackgroundResource(R.drawable.select_false);
				}
			});

			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDismiss();
					// callback4 receives code 2015 and the number
					// of the chosen option.
					switch (selectReason) {
					case 1:
						callback4.callback(2015, "1");
						break;
					case 2:
						callback4.callback(2015, "2");
						break;

					case 3:
						callback4.callback(2015, "3");
						break;

					case 4:
						callback4.callback(2015, "4");
						break;

					default:
						break;
					}

				}
			});

			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		} else if (flag == 14) {

			// Both buttons only dismiss; flag 14 is also left out of the touch-to-dismiss
			// listener.
			popupWindow_view = View.inflate(activity, R.layout.slide_switch, null);
			TextView btn_takephoto = (TextView) popupWindow_view.findViewById(R.id.cancel);
			TextView btn_takephoto2 = (TextView) popupWindow_view.findViewById(R.id.confirm);

			btn_takephoto.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				public void onClick(View paramView) {
					popDismiss();
				}
			});

			btn_takephoto2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		} else if (flag == 15) {

			// Same picker layout as flag 3, but it starts on the date in text and allows today.
			popupWindow_view = View.inflate(activity,
					R.layout.item_popwindowone, null);
			TextView btn_takephoto = (TextView) popupWindow_view
					.findViewById(R.id.confirm);
			TextView btn_takephoto2 = (TextView) popupWindow_view
					.findViewById(R.id.cancel);
			ScreenInfo screenInfo = new ScreenInfo(activity);
			wheelMain = new WheelMain(popupWindow_view, true);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			if (JudgeDate.isDate(text, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(text));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			// initDateTimePicker2 starts on the given date, without the 22:00 rollover used by
			// flag 3.
			wheelMain.initDateTimePicker2(year, month, day);
			final Calendar startnow = Calendar.getInstance();
			startnow.set(Calendar.HOUR_OF_DAY, 0);
			startnow.set(Calendar.SECOND, 00);
			startnow.set(Calendar.MINUTE, 00);
			startnow.set(Calendar.MILLISECOND, 0);
			btn_takephoto.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
							Date startdate = new Date(), nowdate = new Date();
							try {
								startdate = dateFormat.parse(wheelMain.getTime());
								nowdate = dateFormat.parse(new String(startnow.get(Calendar.YEAR) + "-" + (startnow.get(Calendar.MONTH) + 1)
										+ "-" + startnow.get(Calendar.DAY_OF_MONTH)));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Only dates before today are rejected with a toast; today or later
							// reports code 4 and dismisses, unlike flag 4, which also rejects
							// today.
							if (startdate.before(nowdate)) {
								Toast.makeText(activity, "失效时间要大于等于当前日期！", Toast.LENGTH_SHORT).show();
							} else {
								callback1.callback(4, wheelMain.getTime());
								popDismiss();
							}

						}
					});

			btn_takephoto2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		} else if (flag == 2222) {

			// Two-column category picker: the left column lists category types, and the right
			// column lists the sub-items of the tapped type.
			popupWindow_view = View.inflate(activity, R.layout.screen_catagory, null);

			final ListView lv1 = (ListView) popupWindow_view.findViewById(R.id.lv1);
			final ListView lv2 = (ListView) popupWindow_view.findViewById(R.id.lv2);
			// Both adapters read shared fields (CategoryInfoList, InsideList), so a click only
			// updates the fields and notifies them.
			final listviewadapter2 adapter1 = new listviewadapter2();
			lv1.setAdapter(adapter1);
			final RightAdapter adapter2 = new RightAdapter();
			lv2.setAdapter(adapter2);
			lv1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// Clears isclick on every group except the tapped one, so exactly one row
					// shows as selected.
					for (int i = 0; i < CategoryInfoList.size(); i++) {
						if (i == pos)
							CategoryInfoList.get(i).isclick = true;
						else
							CategoryInfoList.get(i).isclick = false;
					}
					ClickItemPosition = pos;
					InsideList = new ArrayList<String>();
					// InsideList now points at the tapped group's list, which RightAdapter shows
					// after the notify below.
					InsideList = CategoryInfoList.get(pos).categorys;
					adapter1.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
			});

			lv2.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos,
						long id) {
					// The result is the sub-item plus "," plus its category type, and it is taken
					// from the category that was last clicked.
					callback4.callback(22222,
							CategoryInfoList.get(ClickItemPosition).categorys
									.get(pos)
									+ ","
									+ CategoryInfoList.get(ClickItemPosition).categorytype);
					popDismiss();
				}
			});

			// Selects the first group and shows its sub-items when the popup opens; an empty
			// CategoryInfoList makes get(0) throw.
			CategoryInfoList.get(0).isclick = true;
			InsideList = new ArrayList<String>();
			InsideList = CategoryInfoList.get(0).categorys;
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
		} else if (flag == 1222) {
			// Builds the area grid for Beijing: a "全北京" entry at position 0, followed by the
			// districts returned by AreaDataLoader in the order given.
			AreaDataLoader areaDataLoader = new AreaDataLoader(activity);
			arealist.clear();
			arealist.add("全北京");
			for(int i=0;i<areaDataLoader.getDistricts("北京市").size();i++){
				arealist.add(((AreaItem) areaDataLoader.getDistricts("北京市").get(i)).name);
			}
			popupWindow_view = View.inflate(activity, R.layout.screen_area, null);
			GridView area = (GridView) popupWindow_view.findViewById(R.id.gridview);
			area.setAdapter(new gridviewAdapter());
			area.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 returns the whole-city entry, and position n returns district
					// n-1.
					callback4.callback(1222, arealist.get(position));
					popDismiss();
				}
			});
		} else if (flag == 1087) {
			popupWindow_view = View.inflate(activity, R.layout.order_pas_ok, null);
			TextView pop_clear = (TextView) popupWindow_view.findViewById(R.id.pop_clear);
			pop_clear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		} else if (flag == 1907) {
			popupWindow_view = View.inflate(activity, R.layout.order_pas_dialog_2, null);

			TextView pop_clear = (TextView) popupWindow_view.findViewById(R.id.pop_clear);
			pop_clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					popDismiss();
				}
			});
		} else if (flag == 32) {
			// Brand picker with two modes: a pinyin-sorted searchable list like flag 5 and a grid
			// of entries from slist; the top bar and the second bar switch which controls are
			// visible.
			characterParser = CharacterParser.getInstance();

			pinyinComparator = new PinyinComparator();

			popupWindow_view = View.inflate(activity, R.layout.brand_pop_, null);
			RelativeLayout topLayout = (RelativeLayout) popupWindow_view
					.findViewById(R.id.rl_top);
			TextView backtext = (TextView) popupWindow_view
					.findViewById(R.id.backtext);
			TextView back = (TextView) popupWindow_view.findViewById(R.id.back);
			RelativeLayout barLayout = (RelativeLayout) popupWindow_view
					.findViewById(R.id.rl_bar);

			TextView bartext = (TextView) popupWindow_view
					.findViewById(R.id.bartext);
			TextView bar = (TextView) popupWindow_view.findViewById(R.id.bar);
			RelativeLayout grid_gone = (RelativeLayout) popupWindow_view
					.findViewById(R.id.grid_gone);
			GridView gridView = (GridView) popupWindow_view
					.findViewById(R.id.gv_brand);

			ListView lv_brand = (ListView) popupWindow_view
					.findViewById(R.id.lv_brand);
			SideBar sb_brand = (SideBar) popupWindow_view
					.findViewById(R.id.sb_brand);
			TextView dialog = (TextView) popupWindow_view
					.findViewById(R.id.dialog);
			ClearEditText mClearEditText = (ClearEditText) popupWindow_view
					.findViewById(R.id.filter_edit);
			mClearEditText.setHint("请输入品牌名称");
			// Tapping the top layout shows the back controls and hides the top layout; the bar
			// layout reverses this and also hides grid_gone.
			topLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backtext.setVisibility(View.VISIBLE);
					back.setVisibility(View.VISIBLE);
					topLayout.setVisibility(View.GONE);
					bartext.setVisibility(View.GONE);
					bar.setVisibility(View.VISIBLE);

				}
			});
			barLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backtext.setVisibility(View.GONE);
					back.setVisibility(View.GONE);
					topLayout.setVisibility(View.VISIBLE);
					bartext.setVisibility(View.VISIBLE);
					bar.setVisibility(View.GONE);
					grid_gone.setVisibility(View.GONE);

				}
			});
			// The grid reads slist, which only the popularity constructor fills; with any other
			// constructor it is empty.
			gridView.setAdapter(new Screendapter2(slist));
			sb_brand.setTextView(dialog);
			// 设置右侧触摸监听
			sb_brand.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

						@Override
						public void onTouchingLetterChanged(String s) {
							// 该字母首次出现的位置
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								lv_brand.setSelection(position);
							}

						}
					});

			lv_brand.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Both the list and the grid report code 7 with the name, so the caller cannot
					// tell which one was used.
					callback1.callback(7,
							((SortModel) adapter.getItem(position)).getName());
					popDismiss();
				}
			});

			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int postion, long id) {
					callback1.callback(7, slist.get(postion));
					popDismiss();
				}

			});

			// 根据a-z进行排序源数据
			SourceDateList = filledData(list);
			// Sorted before the adapter is built, as in flag 5.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(activity, SourceDateList);
			lv_brand.setAdapter(adapter);

			// 根据输入框输入值的改变来过滤搜索
			mClearEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
					filterData(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}

		int screenHeight = getScreenHeight() - getStatusBarHeight(activity);

		// Flag 2 wraps its height; every other flag fills the screen, so its dimmed background
		// covers the whole window.
		if (flag == 2) {
			popupWindow = new PopupWindow(popupWindow_view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			popupWindow = new PopupWindow(popupWindow_view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}

		// 触摸弹窗时关闭
		if (flag != 10 && flag != 13 && flag != 14 && flag != 10872
				&& flag != 1907 && flag != 0) {
			// For the remaining flags, any touch on the root view that reaches this listener
			// dismisses the popup, and returning true consumes it.
			popupWindow_view.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View view, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}
			});
		}
		if (flag == 12) {
			// For flag 12 the pager records the finger's Y on down and dismisses when a move
			// drifts more than 20 pixels vertically; a drag from y 300 to y 275 gives dis 25 and
			// closes it.
			this.viewPager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The masked action ignores the pointer index bits, so secondary pointers map
					// to the same action constants.
					int action = MotionEventCompat.getActionMasked(event);
					switch (action)
					{
					case MotionEvent.ACTION_MOVE:
						moveY = event.getY();
						dis = (int) (downY - moveY);
						// 纵向滑动超过20像素时关闭
						if (Math.abs(dis) > 20) {
							CenterPopwindow.this.popDismiss();
						}
						break;
					case MotionEvent.ACTION_DOWN:
						downY = event.getY();

						break;
					}
					return true;
				}
			});
		}
		// On any dismissal the activity window's alpha is set back to 1.0, undoing dimming a
		// caller may have applied while the popup was showing.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams localLayoutParams = ((Activity) activity)
						.getWindow().getAttributes();
				localLayoutParams.alpha = 1.0F;
				((Activity) activity).getWindow().setAttributes(
						localLayoutParams);
			}
		});

	}

	/**
	 * Touch tracking for the flag 12 pager: downY is set on ACTION_DOWN, moveY on each move, and
	 * dis is their difference.
	 */
	int dis = 0;
	boolean misScrolled = true;
	float downY = 0.0F;
	float downX = 0.0F;
	float moveY = 0.0F;
	float moveX = 0.0F;

	/**
	 * Row holder for RightAdapter; only tv1 is written in getView.
	 */
	class RightViewHolder {
		ImageView tv0;
		TextView tv1;
	}

	/**
	 * Right column of flag 2222; it reads InsideList on every call, so replacing that field and
	 * notifying is enough to switch content.
	 */
	private class RightAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return InsideList.size();
		}

		@Override
		public Object getItem(int position) {
			return InsideList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RightViewHolder vh = null;
			// Rows are inflated once and then reused through the tag holder; only the text is
			// rebound.
			if (convertView == null) {
				vh = new CenterPopwindow.RightViewHolder();
				convertView = View.inflate(activity, R.layout.screen_item, null);
				vh.tv0 = (ImageView) convertView.findViewById(R.id.tv0);
				vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				convertView.setTag(vh);
			} else {
				vh = (RightViewHolder) convertView.getTag();
			}
			vh.tv1.setText(InsideList.get(position));
			return convertView;
		}
	}

	/**
	 * Grid of area names for flag 1222, backed directly by arealist.
	 */
	private class gridviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return arealist.size();
		}

		@Override
		public Object getItem(int position) {
			return arealist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			gridviewViewHolder vh = null;
			if (convertView == null) {
				vh = new gridviewViewHolder();
				convertView = View.inflate(activity, R.layout.gridview_item, null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			} else {
				vh = (gridviewViewHolder) convertView.getTag();
			}
			vh.tv.setText(arealist.get(position));
			return convertView;
		}

	}

	class gridviewViewHolder {
		TextView tv;
	}

	/**
	 * Category type column for flag 2222. A row shows as selected when its isclick is true.
	 */
	private class listviewadapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			return CategoryInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return CategoryInfoList.get(position).categorytype;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Selected state comes from the group's isclick flag, so the row's look follows the last
		 * tapped group even after views are recycled.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new CenterPopwindow.ViewHolder();
				convertView = View.inflate(activity, R.layout.list_item, null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder)convertView.getTag();
			}
			vh.tv.setText(CategoryInfoList.get(position).categorytype);
			if (CategoryInfoList.get(position).isclick) {
				convertView.setSelected(true);
			} else {
				convertView.setSelected(false);
			}
			return convertView;
		}
	}

	/**
	 * Row holder for listviewadapter2.
	 */
	class ViewHolder {
		TextView tv;
	}

	/**
	 * Pages are the prebuilt views in pageViews; instantiateItem adds one to the pager and returns
	 * it as its own key.
	 */
	private class GuidePageAdapter extends PagerAdapter{

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		/**
		 * Removes the same prebuilt view; it is kept in pageViews and added back when its page is
		 * needed again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));

		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Works because instantiateItem returns the page view itself as the key.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}

	/**
	 * Keeps the dots in step with the pager; only page selection is handled.
	 */
	private class GuidePageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Marks the selected index's dot and resets every other one; with pages 0 to 2 and
			// index 1, dots 0 and 2 are reset.
			for (int j = 0; j < pageViews.size(); j++) {
				imageViews[index].setBackgroundResource(R.drawable.shape_center_guide_cirque_selected);
				if (index != j) {
					imageViews[j].setBackgroundResource(R.drawable.shape_center_guide_cirque);
				}
			}
		}
	}
	
	/**
	 * Grid adapter for flag 32 over the list it is given; getItem returns null, so the grid click
	 * reads slist directly.
	 */
	class Screendapter2 extends BaseAdapter {

		List<String> slists;

		Screendapter2(List<String> slist1) {
			slists = slist1;
		}

		@Override
		public int getCount() {
			return slists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Screendapter2.ViewHold vHold = null;
			// Reuses recycled views through the ViewHold tag and rebinds only the text.
			if (convertView == null) {
				vHold = new CenterPopwindow.Screendapter2.ViewHold();
				convertView = View.inflate(activity, R.layout.textview_itm, null);
				vHold.item_screen_tv = (TextView) convertView.findViewById(R.id.item_screen_tv);
				convertView.setTag(vHold);
			} else {
				vHold = (Screendapter2.ViewHold) convertView.getTag();
			}
			vHold.item_screen_tv.setText(slists.get(position));
			return convertView;
		}

		class ViewHold {
			TextView item_screen_tv;
		}
	}
	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<String> date) {
		// Wraps each name in a SortModel tagged with the uppercase first letter of its pinyin; a
		// pinyin starting with "b" gives "B", while one starting with a digit or symbol gives "#".
		// An empty pinyin string makes substring throw.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// The letter tag is what the side bar and getPositionForSection search for.
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	final void filterData(String filterStr) {
		// Rebuilds the visible list from SourceDateList for the current filter text and re-sorts
		// it by pinyin.
		filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows the full source list itself, not a copy, so the sort below
			// reorders SourceDateList in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A name is kept if it contains the filter text or if its pinyin starts with it;
				// both checks are case-sensitive, so an uppercase filter does not match lowercase
				// pinyin.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Pushes the new list into the adapter, which refreshes the visible rows.
		adapter.updateListView(filterDateList);
	}

	/**
	 * 居中显示PopupWindow
	 */
	public void ShowPopupWindow(View parent) {
		// 设置半透明背景
		ColorDrawable dw = new ColorDrawable(0x70000000);
		// A semi-transparent black background fills the full-size window, dimming what lies behind
		// the centered content.
		popupWindow.setBackgroundDrawable(dw);
		// The offsets are 0, so the window sits exactly at the center gravity of the parent's
		// window.
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// 右对齐
	public void ShowPopupWindow2(View parent) {
		// 设置半透明背景
		ColorDrawable dw = new ColorDrawable(0x70000000);
		// Same as ShowPopupWindow, but anchored with right gravity.
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// 底部对齐
	public void ShowPopupWindow3(View parent) {
		// 设置半透明背景
		ColorDrawable dw = new ColorDrawable(0x70000000);
		// Same as ShowPopupWindow, but anchored to the bottom, which suits flag 2's wrap-content
		// height.
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	// 关闭弹窗
	public void popDismiss() {
		// Does nothing when the popup is absent or already hidden, so handlers can call it
		// together with the touch listeners without checking first.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
