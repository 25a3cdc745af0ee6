/*
 * Robolectric tests for the address screens. Each test runs against a fresh Backend with the test
 * account logged in and a located position stored in preferences. The tests start activities, type
 * into and click their views, wait for server replies, and then check both the screens and the
 * rows in the server's addresses table. When one screen opens another, the tests drive the
 * lifecycle by hand through ActivityControllers: they pause the parent, let the child act, destroy
 * the child once it is finishing, and only then resume the parent and read its fields.
 */
package com.zalvania.comewell.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.AddAddressActivity;
import com.zalvania.comewell.address.activity.AddressActivity;
import com.zalvania.comewell.address.activity.AddressDetailsActivity;
import com.zalvania.comewell.address.activity.InputAddActivity;
import com.zalvania.comewell.address.activity.SelectAddressActivity;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.activity.MineActivity;
import com.zalvania.comewell.upkeep.activity.ActivityUpKeepAfter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

/** Service addresses: select for an order, add, manage (edit, delete, default) and pick on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageTest {
	Backend server;
	SharedPrefHelper prefs;

	@Before
	public void setUp() throws Exception {
		// The server must be started before login, because login saves tokens through
		// AppHost.started.
		server = AppHost.startServer();
		prefs = Addresses.login();
		// the home screen has located the device (华星科技大厦)
		prefs.setLatitude("30.2797");
		prefs.setLongitude("120.127");
		prefs.setAddress("华星科技大厦");
		prefs.setCity("杭州市");
	}

	/** Starts the screen that `from` starts next, keeping its controller to resume it later. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// nextIntent waits until the activity has started something. The assertion then names the
		// wrong screen directly instead of failing later on a missing view.
		Intent intent = AppHost.nextIntent(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The controller is returned, not the activity, so the caller can pause, resume or destroy
		// it later.
		return Robolectric.buildActivity(type, intent).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void clickInRow(ListView list, int position, int id) {
		// The adapter is asked to build a row view for the position, so the click reaches that
		// row's button without the list being laid out.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	JsonObject stored(JsonObject a) {
		// Looks the row up by the address's id. It returns null once the row is deleted, which
		// deleteAnAddress relies on.
		return server.store.find("addresses", "useraddrId", a.get("useraddrId").getAsString());
	}

	@Test
	public void addAnAddressFromTheOrderScreensPicker() {
		// With no stored addresses, the right-hand button reads "新增".
		ActivityController<SelectAddressActivity> select = Robolectric.buildActivity(SelectAddressActivity.class).setup();
		assertEquals("新增", text(select.get(), R.id.tv_right));
		select.get().findViewById(R.id.frist_right).performClick();
		ActivityController<AddAddressActivity> add = next(select.get(), AddAddressActivity.class);
		// The picker is paused before the child screen is used, as Android would do when covering
		// it.
		select.pause();
		AddAddressActivity a = add.get();
		type(a, R.id.addaddress_name, "李四");
		type(a, R.id.addaddress_phone, "13912345678");
		type(a, R.id.addaddress_housenumber, "3单元502");
		a.findViewById(R.id.frist_right).performClick();
		// Every field except the region is filled, so saving is refused and the toast is checked
		// at once, without waiting for the server.
		assertEquals("城市地区不能为空", AppHost.toast());

		// the region comes from the map: the centre's address
		a.findViewById(R.id.lin_inputCity).performClick();
		ActivityController<InputAddActivity> map = next(a, InputAddActivity.class);
		add.pause();
		View centre = map.get().findViewById(R.id.linear);
		// The centre view becomes visible only after the centre's address has been looked up, so
		// the test waits for it before clicking.
		AppHost.waitUntil(() -> centre.getVisibility() == View.VISIBLE);
		centre.performClick();
		assertTrue(map.get().isFinishing());
		// The map screen is destroyed before the add screen resumes, which matches the order in
		// which Android returns to a screen.
		map.destroy();
		add.resume();
		assertEquals("杭州市 西湖区", text(a, R.id.addaddress_city));
		assertEquals("浙江省杭州市西湖区文新街道文三路478号", text(a, R.id.addaddress_street));

		a.findViewById(R.id.frist_right).performClick();
		AppHost.waitForToast("添加成功");
		assertTrue(a.isFinishing());
		JsonObject row = server.store.find("addresses", "name", "李四");
		assertEquals("13912345678", row.get("phone").getAsString());
		assertEquals("3单元502", row.get("roomNumber").getAsString());
		// the map centre's longitude, as map2d gives it back
		assertEquals(120.127, row.get("xCoordinate").getAsDouble(), 1e-5);
		// The first address saved is stored as the default.
		assertTrue(row.get("defaultStatus").getAsBoolean());

		select.resume();
		ListView lv = select.get().findViewById(R.id.lv);
		// On resume the picker reloads its list. With one address the right-hand button changes to
		// "管理".
		AppHost.waitUntil(() -> lv.getCount() == 1);
		assertEquals("管理", text(select.get(), R.id.tv_right));
	}

	@Test
	public void selectAnAddressForTheOrder() throws Exception {
		// Two stored addresses, and only the first one is the default.
		Addresses.add(server, "张三", "文三路478号", "120.127", "30.2797", true);
		Addresses.add(server, "李四", "龙井路1号", "120.15", "30.2431", false);
		ActivityUpKeepAfter order = AppHost.launch(ActivityUpKeepAfter.class);
		order.findViewById(R.id.addGroup).performClick();
		Intent pick = AppHost.nextIntent(order);
		// The picker is launched with the order screen's own intent, so it returns a choice
		// instead of only managing addresses.
		SelectAddressActivity a = AppHost.launch(SelectAddressActivity.class, pick);
		ListView lv = a.findViewById(R.id.lv);
		AppHost.waitUntil(() -> lv.getCount() == 2);
		assertEquals("管理", text(a, R.id.tv_right));
		Addresses.click(lv, 1);
		assertTrue(a.isFinishing());
		// Choosing a row finishes the screen with result code 1 and an AddressInfo extra under
		// "addressInfo".
		assertEquals(1, shadowOf(a).getResultCode());
		AddressInfo info = (AddressInfo) shadowOf(a).getResultIntent().getSerializableExtra("addressInfo");
		assertEquals(server.store.find("addresses", "name", "李四").get("useraddrId").getAsString(), info.useraddrId);
		// The result is delivered back to the order screen by hand, as Android would do on return.
		shadowOf(order).receiveResult(pick, 1, shadowOf(a).getResultIntent());
		assertEquals("李四", text(order, R.id.add_name));
		assertEquals("龙井路1号", text(order, R.id.add_StreetName));
	}

	@Test
	public void anUnreachableServerEndsTheWait() {
		// Stopping the server before launch makes the list request fail, which the app reports
		// with the "连接网络超时" toast.
		server.stop();
		AppHost.launch(SelectAddressActivity.class);
		AppHost.waitForToast("连接网络超时");
	}

	@Test
	public void editAnAddress() {
		JsonObject zhang = Addresses.add(server, "张三", "文三路478号", "120.127", "30.2797", true);
		AddressActivity list = AppHost.launch(AddressActivity.class);
		ListView lv = list.findViewById(R.id.lv);
		AppHost.waitUntil(() -> lv.getCount() == 1);
		clickInRow(lv, 0, R.id.address_editer);
		AddressDetailsActivity d = next(list, AddressDetailsActivity.class).get();
		assertEquals("张三", text(d, R.id.addaddress_name));
		type(d, R.id.addaddress_name, "王五");
		// Choosing the woman option is stored as sex "女士", as checked below.
		d.findViewById(R.id.addaddress_sex_woman_lin).performClick();
		type(d, R.id.addaddress_phone, "12345");
		d.findViewById(R.id.frist_right).performClick();
		// A short phone number is refused synchronously, and nothing is checked on the server.
		assertEquals("请输入正确的手机号", AppHost.toast());
		type(d, R.id.addaddress_phone, "13700000000");
		d.findViewById(R.id.frist_right).performClick();
		AppHost.waitForToast("修改成功");
		assertTrue(d.isFinishing());
		assertEquals("王五", stored(zhang).get("name").getAsString());
		assertEquals("女士", stored(zhang).get("sex").getAsString());
		assertEquals("13700000000", stored(zhang).get("phone").getAsString());
		// Editing the default address leaves it as the default.
		assertTrue(stored(zhang).get("defaultStatus").getAsBoolean());
	}

	@Test
	public void pickAPointOnTheMap() {
		JsonObject zhang = Addresses.add(server, "张三", "文三路478号", "120.127", "30.2797", true);
		// The edit intent is built from the stored row through Gson, the same extra that the list
		// passes to the details screen.
		Intent edit = new Intent().putExtra("addressInfo", new com.google.gson.Gson().fromJson(zhang, AddressInfo.class));
		ActivityController<AddressDetailsActivity> details = Robolectric.buildActivity(AddressDetailsActivity.class, edit).setup();
		details.get().findViewById(R.id.lin_inputCity).performClick();
		ActivityController<InputAddActivity> picker = next(details.get(), InputAddActivity.class);
		InputAddActivity map = picker.get();
		details.pause();
		// the user drags the map to Lujiazui: the centre is named and the places around it listed
		((MapView) map.findViewById(R.id.mapview)).getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.2352, 121.5048)));
		ListView near = map.findViewById(R.id.lv_address);
		AppHost.waitUntil(() -> "陆家嘴街道".equals(text(map, R.id.input_tv)) && near.getCount() == 2);
		assertEquals("外滩 | 上海市黄浦区中山东一路1号 |", AppHost.texts(near.getAdapter().getView(1, null, near)));
		Addresses.click(near, 1);
		assertTrue(map.isFinishing());
		picker.destroy();
		details.resume();
		AddressDetailsActivity d = details.get();
		assertEquals("上海市 黄浦区", text(d, R.id.addaddress_city));
		assertEquals("上海市黄浦区中山东一路1号", text(d, R.id.addaddress_street));
		d.findViewById(R.id.frist_right).performClick();
		AppHost.waitForToast("修改成功");
		JsonObject row = stored(zhang);
		assertEquals("上海市", row.get("city").getAsString());
		assertEquals("黄浦区", row.get("area").getAsString());
		// The stored coordinates belong to the picked nearby place, not to the camera centre. The
		// place's 121.49 differs from the centre's 121.5048.
		assertEquals("121.49", row.get("xCoordinate").getAsString());
		assertEquals("31.24", row.get("yCoordinate").getAsString());
		assertEquals("121.49", row.get("longitude").getAsString());
	}

	@Test
	public void deleteAnAddress() throws Exception {
		JsonObject zhang = Addresses.add(server, "张三", "文三路478号", "120.127", "30.2797", true);
		JsonObject li = Addresses.add(server, "李四", "龙井路1号", "120.15", "30.2431", false);
		// 我的 → 服务地址
		MineActivity mine = AppHost.launch(MineActivity.class);
		mine.findViewById(R.id.my_service).performClick();
		AddressActivity a = (AddressActivity) AppHost.follow(mine);
		ListView lv = a.findViewById(R.id.lv);
		AppHost.waitUntil(() -> lv.getCount() == 2);
		// Row 0 is the default address, and it is the one deleted.
		clickInRow(lv, 0, R.id.address_delete);
		AppHost.waitForToast("删除成功");
		AppHost.waitUntil(() -> lv.getCount() == 1);
		assertEquals(null, stored(zhang));
		// After the default is deleted, the remaining address becomes the default on the server.
		assertTrue(stored(li).get("defaultStatus").getAsBoolean());
	}

	@Test
	public void setTheDefaultAddress() {
		JsonObject zhang = Addresses.add(server, "张三", "文三路478号", "120.127", "30.2797", true);
		JsonObject li = Addresses.add(server, "李四", "龙井路1号", "120.15", "30.2431", false);
		AddressActivity a = AppHost.launch(AddressActivity.class);
		ListView lv = a.findViewById(R.id.lv);
		AppHost.waitUntil(() -> lv.getCount() == 2);
		// The select control in row 1 makes that address the default.
		clickInRow(lv, 1, R.id.select);
		AppHost.waitForToast("设置成功");
		// The list redraws with the new default as its first item.
		AppHost.waitUntil(() -> ((AddressInfo) lv.getAdapter().getItem(0)).name.equals("李四"));
		assertTrue(stored(li).get("defaultStatus").getAsBoolean());
		assertFalse(stored(zhang).get("defaultStatus").getAsBoolean());
		// the list draws the default first and keeps it for the order screen
		lv.getAdapter().getView(0, null, lv);
		assertEquals("李四", prefs.getInfo("defaultname"));
		assertEquals(li.get("useraddrId").getAsString(), prefs.getInfo("defaultaddressid"));
	}

	@Test
	public void keywordOnTheMapMarksThePlaceToConfirm() {
		// The map picker is launched on its own, with no calling screen.
		ActivityController<InputAddActivity> picker = Robolectric.buildActivity(InputAddActivity.class).setup();
		InputAddActivity map = picker.get();
		ListView tips = map.findViewById(R.id.listView);
		type(map, R.id.searchText, "湿地");
		// The tips list has no adapter until the first search reply arrives, so the null check
		// comes before the count.
		AppHost.waitUntil(() -> tips.getAdapter() != null && tips.getCount() == 1);
		Addresses.click(tips, 0);
		// After a tip is picked, the right-hand button changes to "确定" once the place is marked.
		AppHost.waitUntil(() -> "确定".equals(text(map, R.id.tv_right)));
		map.findViewById(R.id.fristright).performClick();
		assertTrue(map.isFinishing());
		picker.destroy();
		// login reset this flag to false, so true here comes only from confirming on the map.
		assertTrue(com.zalvania.comewell.util.StaticVar.getaddress);
		assertEquals("西湖区", prefs.getInfo("geoarea"));
		// The latitude is compared as a parsed double with a 1e-5 tolerance.
		assertEquals(30.271, Double.parseDouble(prefs.getInfo("geoLat")), 1e-5);
		// the marker moves the map, whose centre is named again
		assertEquals("浙江省杭州市西湖区蒋村街道天目山路518号", prefs.getInfo("geoaddress"));
	}
}
