/*
 * Exercises the invoice list, add and detail screens against the Backend started in logIn, which
 * also saves the account, mounts external storage and sets the upload key properties. The helpers
 * act as a user would: pick filters a popup list and taps the exact match, choosePhoto answers the
 * gallery request with a small JPEG written to a temp file, and invoice seeds rows straight into
 * the server's invoices table. Each test then checks both the screen and the stored rows: adding,
 * refusing incomplete input, listing, editing, saving without changes, swipe deletion and the
 * repair hand-off.
 */
package com.zalvania.comewell.invoice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.invoice.bean.InvoiceInfo;
import com.zalvania.comewell.offer.activity.OfferActivity;
import com.zalvania.comewell.widget.SortModel;
import com.zalvania.comewell.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.Backend;

/** The invoice jobs, from the list screen that MineActivity opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {
	/**
	 * The backend of the current test; invoice() and the assertions read and write its store
	 * directly.
	 */
	private Backend server;

	@Before
	public void logIn() throws Exception {
		server = AppHost.startServer();
		SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the keys the app signs its uploads with (AppKeys reads them once)
		System.setProperty("comewell.oss.accessKeyId", "test-id");
		System.setProperty("comewell.oss.accessKeySecret", "test-secret");
	}

	/** The content of the popup shown last. */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens a picker row, waits for its list and picks the entry with this text. */
	private static void pick(Activity a, int row, String text) {
		// Remembers the popup showing before the tap, or null if none, so the wait can tell a
		// newly opened popup from an old one.
		View before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null : popup();
		a.findViewById(row).performClick();
		AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null && popup() != before);
		((EditText) popup().findViewById(R.id.filter_edit)).setText(text);
		// The filter text is set first; the list is then searched for an exact name among the
		// entries it still offers.
		ListView lv = popup().findViewById(R.id.lv_brand);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((SortModel) lv.getAdapter().getItem(i)).getName().equals(text)) {
				// The view is passed as null; position and id, both i, identify the row.
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// With no exact match the test fails, reporting how many entries were offered.
		throw new AssertionError(text + " not offered: " + lv.getAdapter().getCount());
	}

	/** Taps the photo, picks 相册 and answers with a picture from the gallery; waits for the upload. */
	static void choosePhoto(Activity a) throws Exception {
		// A real 40×30 JPEG is written so the app receives an image file that can be decoded and
		// uploaded.
		File jpg = File.createTempFile("invoice", ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		a.findViewById(R.id.img_photo1).performClick();
		popup().findViewById(R.id.item_popupwindows_Photo).performClick();
		// The gallery choice starts an activity for result; that intent is answered with the file
		// URI, as if the user had picked it.
		shadowOf(a).receiveResult(AppHost.nextIntent(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		AppHost.waitForToast("上传发票成功");
	}

	/** An invoice of the test user on the server, expiring the given number of days from now. */
	private JsonObject invoice(String category, String brand, String model, int days) {
		JsonObject i = new JsonObject();
		i.addProperty("userinvoiceId", server.store.nextId());
		i.addProperty("loginName", "13800000000");
		i.addProperty("category", category);
		i.addProperty("brand", brand);
		i.addProperty("model", model);
		i.addProperty("modelType", "挂机");
		i.addProperty("num", "1");
		i.addProperty("storagePath", "old.jpg");
		// days may be negative for a past date. 86400000L keeps the product a long: for 30 days,
		// 30 × 86400000 = 2592000000, which would overflow an int.
		i.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)));
		server.store.table("invoices").add(i);
		return i;
	}

	/** The list screen, once its rows are in. */
	private static InvoiceActivity list(int rows) {
		InvoiceActivity list = AppHost.launch(InvoiceActivity.class);
		ListView lv = list.findViewById(R.id.lv);
		// Both the adapter count and the laid-out children must reach rows, because rowText and
		// the clicks read child views.
		AppHost.waitUntil(() -> lv.getCount() == rows && lv.getChildCount() == rows);
		return list;
	}

	/** The detail screen of the list's first row. */
	private static InvoiceDetailActivity detail() throws Exception {
		InvoiceActivity list = list(1);
		ListView lv = list.findViewById(R.id.lv);
		// The first visible child is clicked as row 0.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return (InvoiceDetailActivity) AppHost.follow(list);
	}

	@Test
	public void addInvoiceWithPhoto() throws Exception {
		InvoiceActivity list = AppHost.launch(InvoiceActivity.class);
		list.findViewById(R.id.frist_right).performClick();
		AddInvoiceActivity add = (AddInvoiceActivity) AppHost.follow(list);
		// Order matters: brand is refused until a category is picked, as
		// addInvoiceRefusesAMissingField shows; model and type follow the brand.
		pick(add, R.id.addinvoice_category, "空调");
		pick(add, R.id.addinvoice_brand, "格力");
		pick(add, R.id.RL_product_model, "KFR-35GW");
		pick(add, R.id.RL_product_type, "挂机");
		add.findViewById(R.id.addinvoice_endtime).performClick();
		WheelView year = popup().findViewById(R.id.year);
		// Moving the year wheel one step forward puts the expiry after today, which the date check
		// at the end relies on.
		year.setCurrentItem(year.getCurrentItem() + 1);
		popup().findViewById(R.id.confirm).performClick();
		choosePhoto(add);
		// offline, the tap saves nothing and the button stays for the next one
		ConnectivityManager cm = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the save tap only shows net_invalible; the earlier network info
		// is then restored so the second tap can save.
		shadowOf(cm).setActiveNetworkInfo(null);
		add.findViewById(R.id.frist_right).performClick();
		assertEquals(add.getString(R.string.net_invalible), AppHost.toast());
		shadowOf(cm).setActiveNetworkInfo(online);
		add.findViewById(R.id.frist_right).performClick();
		AppHost.waitForToast("保存成功");
		assertTrue(add.isFinishing());
		JsonObject saved = server.store.find("invoices", "category", "空调");
		assertEquals("格力 KFR-35GW 挂机", saved.get("brand").getAsString() + " " + saved.get("model").getAsString() + " " + saved.get("modelType").getAsString());
		// The stored expiry must equal the date shown on the screen.
		assertEquals(((TextView) add.findViewById(R.id.endtime_tv)).getText().toString(), saved.get("expireDate").getAsString());
		assertTrue(saved.get("expireDate").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) > 0);
		// The uploaded file must exist in the ylok bucket's local directory under the stored
		// storagePath.
		File bucket = OSSServiceProvider.getService().bucketDir(new OSSBucket("ylok"));
		assertTrue(new File(bucket, saved.get("storagePath").getAsString()).isFile());
	}

	@Test
	public void addInvoiceRefusesAMissingField() throws Exception {
		AddInvoiceActivity add = AppHost.launch(AddInvoiceActivity.class);
		add.findViewById(R.id.addinvoice_brand).performClick();
		assertEquals("请先选择电器品类", AppHost.toast());
		pick(add, R.id.addinvoice_category, "冰箱");
		pick(add, R.id.addinvoice_brand, "海尔");
		add.findViewById(R.id.addinvoice_endtime).performClick();
		// Confirming the date picker without moving it is refused with the toast checked next.
		popup().findViewById(R.id.confirm).performClick();
		assertEquals("起始时间必须小于终止时间", AppHost.toast());
		// Saving without an expiry date names that field, and nothing reaches the invoices table.
		add.findViewById(R.id.frist_right).performClick();
		assertEquals("请选择到保日期", AppHost.toast());
		assertEquals(0, server.store.table("invoices").size());
	}

	@Test
	public void listInvoices() {
		// The expired row is seeded first but must be listed second; the 30-day invoice comes
		// first.
		invoice("冰箱", "海尔", "BCD-216", -3);
		invoice("空调", "格力", "KFR-35GW", 30);
		InvoiceActivity list = list(2);
		ListView lv = list.findViewById(R.id.lv);
		// A future expiry shows the days left, here 30天; a past one shows 已过保.
		assertEquals("空调 | 格力 | KFR-35GW | 30天", rowText(lv, 0));
		assertEquals("冰箱 | 海尔 | BCD-216 | 已过保", rowText(lv, 1));
		assertEquals(View.GONE, list.findViewById(R.id.no_invioce).getVisibility());
	}

	private static String rowText(ListView lv, int row) {
		// Drops the 删除 label of the swipe action so only the invoice fields are compared.
		return AppHost.texts(lv.getChildAt(row)).replace(" | 删除 |", "");
	}

	@Test
	public void emptyListShowsTheHint() {
		InvoiceActivity list = list(0);
		// list(0) returns once no rows are shown; the hint may become visible later, so it is
		// waited for.
		AppHost.waitUntil(() -> list.findViewById(R.id.no_invioce).getVisibility() == View.VISIBLE);
	}

	@Test
	public void viewAndEditInvoice() throws Exception {
		// row is read again after saving, so the test depends on the store keeping this same
		// object and changing it in place.
		JsonObject row = invoice("空调", "格力", "KFR-35GW", 30);
		InvoiceDetailActivity detail = detail();
		assertEquals("空调", ((TextView) detail.findViewById(R.id.name_category_tv)).getText().toString());
		detail.findViewById(R.id.img_photo1).performClick();
		// The photo preview pager has one page, for the single stored picture.
		assertEquals(1, ((ViewPager) popup().findViewById(R.id.viewPager)).getAdapter().getCount());
		// The first frist_right tap enters edit mode, seen as the right label turning to 保存; the
		// second tap saves.
		detail.findViewById(R.id.frist_right).performClick();
		assertEquals("保存", ((TextView) detail.findViewById(R.id.tv_right)).getText().toString());
		pick(detail, R.id.RL_brand, "美的");
		pick(detail, R.id.RL_product_model, "KFR-26GW");
		pick(detail, R.id.RL_product_type, "柜机");
		choosePhoto(detail);
		detail.findViewById(R.id.frist_right).performClick();
		AppHost.waitForToast("修改成功");
		assertTrue(detail.isFinishing());
		assertEquals("美的 KFR-26GW 柜机", row.get("brand").getAsString() + " " + row.get("model").getAsString() + " " + row.get("modelType").getAsString());
		// After the new upload, storagePath starts with android instead of the seeded old.jpg.
		assertTrue(row.get("storagePath").getAsString().startsWith("android"));
	}

	@Test
	public void saveWithoutChangeSaysSo() throws Exception {
		invoice("空调", "格力", "KFR-35GW", 30);
		InvoiceDetailActivity detail = detail();
		detail.findViewById(R.id.frist_right).performClick();
		// A second tap right after entering edit mode saves with nothing changed; the label
		// returns to 编辑 and the server keeps the old brand.
		detail.findViewById(R.id.frist_right).performClick();
		assertEquals("没有任何修改", AppHost.toast());
		assertEquals("编辑", ((TextView) detail.findViewById(R.id.tv_right)).getText().toString());
		assertEquals("格力", server.store.find("invoices", "category", "空调").get("brand").getAsString());
	}

	@Test
	public void deleteBySwiping() {
		invoice("空调", "格力", "KFR-35GW", 30);
		invoice("冰箱", "海尔", "BCD-216", 30);
		InvoiceActivity list = list(2);
		ListView lv = list.findViewById(R.id.lv);
		View row = lv.getChildAt(1);
		// Touches pass through the vertical middle of the second row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down at x=300, then moves to 150 and 0 within 150 ms, make a 300 px leftward swipe,
		// after which the row must have scrolled right.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 0, y, 0));
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		// The delete tap opens a popup; pressing btn_edit there completes the delete.
		popup().findViewById(R.id.btn_edit).performClick();
		AppHost.waitForToast("删除成功");
		AppHost.waitUntil(() -> lv.getCount() == 1);
		assertEquals(1, server.store.table("invoices").size());
		// The remaining row is 冰箱, so the swiped second row was the 空调 invoice.
		assertEquals("冰箱", server.store.table("invoices").get(0).getAsJsonObject().get("category").getAsString());
	}

	@Test
	public void repairFromUnexpiredInvoice() throws Exception {
		invoice("空调", "格力", "KFR-35GW", 30);
		InvoiceDetailActivity detail = detail();
		// Repair is shown for an invoice with 30 days left.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.repair).getVisibility());
		detail.findViewById(R.id.repair).performClick();
		Intent next = AppHost.nextIntent(detail);
		assertEquals(OfferActivity.class.getName(), next.getComponent().getClassName());
		// The invoice reaches the offer screen as a serializable extra.
		InvoiceInfo sent = (InvoiceInfo) next.getSerializableExtra("invoice");
		assertEquals("空调 格力 1", sent.category + " " + sent.brand + " " + sent.num);
	}

	@Test
	public void expiredInvoiceOffersNoRepair() throws Exception {
		invoice("空调", "格力", "KFR-35GW", -1);
		// One day past expiry hides repair as INVISIBLE, not GONE, so the view keeps its space.
		assertEquals(View.INVISIBLE, detail().findViewById(R.id.repair).getVisibility());
	}
}
