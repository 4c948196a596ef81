package com.zalsalor.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.AddShippingAddress;
import com.zalsalor.activity.AreaActivity;
import com.zalsalor.activity.CityActivity;
import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.ProvinceActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByAddress;
import com.zalsalor.activity.SelectShippingAddress;
import com.zalsalor.activity.UpdateShippingAddress;
import com.zalsalor.base.entity.AddressInfo;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shipping addresses: managing, adding (place from the map search), updating, choosing one for an order, the area pickers. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

	/** An address kept on the server, as the add screen leaves it. */
	static Map<String, Object> address(ShopServer server, ShopState.User user, String name, String city, String street,
			String place, String status) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", String.valueOf(server.state.nextId()));
		a.put("name", name);
		a.put("mobile", "13800000001");
		a.put("province", "上海市".equals(city) ? "上海市" : "浙江省");
		a.put("city", city);
		a.put("street", street);
		a.put("address", place);
		a.put("lat", 30.2695);
		a.put("lon", 120.1294);
		a.put("status", status);
		user.addresses.add(a);
		return a;
	}

	/** The address manager, opened as the "my" tab opens it. */
	static ManagerShippingAddress manager() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerShippingAddress.class);
		return Robolectric.buildActivity(ManagerShippingAddress.class, intent).setup().get();
	}

	static ListView list(Activity activity, int id, int count) {
		ListView list = activity.findViewById(id);
		Jobs.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The row that the list shows at the position, laid out on the screen. */
	static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a row of the list that the screen shows in a popup window. */
	static void pickInPopup(String text) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.lv_address);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				Jobs.clickItem(list, i);
				return;
			}
		}
		throw new AssertionError(text + " not in the popup");
	}

	/** Waits for the answer that the screen shows its waiting circle for. */
	static void waitForAnswer() {
		Jobs.waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Searches the city's places for the keyword and picks one; the screen hands the place back. */
	static SearchByAddress searchPlace(SearchByAddress search, String city, String keyword, int count, String place) {
		waitForAnswer();
		TextView cityView = search.findViewById(R.id.tv_address);
		if (!city.equals(cityView.getText().toString())) {
			Jobs.click(cityView);
			pickInPopup(city);
		}
		Jobs.type(search, R.id.atv_location_address, keyword);
		ListView places = list(search, R.id.lv_address, count);
		for (int i = 0; i < count; i++) {
			if (Jobs.texts(row(places, i)).contains(place)) {
				Jobs.clickItem(places, i);
				Jobs.waitFor("reverse geocoding", search::isFinishing);
				return search;
			}
		}
		throw new AssertionError(place + " not found");
	}

	@Test
	public void managerListsDeletesBySwipeMenuAndOpensEdit() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000001", "secret1");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		Map<String, Object> home = address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");

		ManagerShippingAddress manager = manager();
		ListView lv = list(manager, R.id.lv_history_address, 2);
		// default first, with its tag
		assertEquals("张三", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_default).getVisibility());
		assertTrue(Jobs.texts(row(lv, 1)).contains("上海市黄浦区人民大道120号"));

		Jobs.click(withText(row(lv, 1), "删除"));
		Jobs.waitFor("deleted", () -> lv.getAdapter().getCount() == 1);
		assertEquals("删除成功", Jobs.toast());
		assertEquals(1, user.addresses.size());
		assertEquals("张三", user.addresses.get(0).get("name"));

		Jobs.click(row(lv, 0).findViewById(R.id.ll_addressMain));
		UpdateShippingAddress update = Jobs.next(manager, UpdateShippingAddress.class);
		assertEquals("张三", ((TextView) update.findViewById(R.id.upship_name)).getText().toString());
		assertEquals("浙江省杭州市西湖区", ((TextView) update.findViewById(R.id.tv_pcs)).getText().toString());
		assertTrue(((CheckBox) update.findViewById(R.id.rb_default)).isChecked());
		assertEquals(home.get("id"), update.getIntent().getStringExtra("id"));
	}

	@Test
	public void addAddressWithPlaceFromMapSearch() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000002", "secret2");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "1");
		ManagerShippingAddress manager = manager();
		list(manager, R.id.lv_history_address, 1);

		Jobs.click(manager, R.id.titleBarRightIcon);
		AddShippingAddress add = Jobs.next(manager, AddShippingAddress.class);
		Jobs.click(add, R.id.confirm);
		assertEquals("收货人名称不能为空", Jobs.toast());

		Jobs.click(add, R.id.ll_addship_address);
		SearchByAddress search = searchPlace(Jobs.next(add, SearchByAddress.class), "杭州市", "路", 4, "浙江大学玉泉校区");
		Jobs.returnResult(add, search);
		assertEquals("浙江省杭州市西湖区浙江大学玉泉校区",
				((TextView) add.findViewById(R.id.tv_addship_address)).getText().toString());

		Jobs.type(add, R.id.addship_name, "张三");
		Jobs.type(add, R.id.addship_mobile, "1380000000");
		Jobs.type(add, R.id.addship_address, "3号楼");
		Jobs.click(add, R.id.rb_default);
		Jobs.click(add, R.id.confirm);
		Jobs.waitFor("refused", () -> "手机号码格式不正确".equals(Jobs.toast()));
		assertFalse(add.isFinishing());

		Jobs.type(add, R.id.addship_mobile, "13800000002");
		Jobs.click(add, R.id.confirm);
		Jobs.waitFor("added", add::isFinishing);
		assertEquals("添加收货地址成功", Jobs.toast());
		Map<String, Object> added = user.addresses.get(1);
		assertEquals("浙江大学玉泉校区3号楼", added.get("address"));
		assertEquals("西湖区", added.get("street"));
		assertEquals(30.2695, (Double) added.get("lat"), 1e-6);

		Jobs.returnResult(manager, add);
		ListView lv = list(manager, R.id.lv_history_address, 2);
		Jobs.waitFor("reloaded", () -> "张三".equals(((AddressInfo) lv.getAdapter().getItem(0)).getName()));
		// the new default is the only one
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_default).getVisibility());
		assertEquals("0", user.addresses.get(0).get("status"));
	}

	@Test
	public void updateAddressAndListAgain() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000003", "secret3");
		Map<String, Object> a = address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		ManagerShippingAddress manager = manager();
		ListView lv = list(manager, R.id.lv_history_address, 2);

		Jobs.click(row(lv, 1).findViewById(R.id.ll_addressMain));
		UpdateShippingAddress update = Jobs.next(manager, UpdateShippingAddress.class);
		Jobs.type(update, R.id.upship_name, "王小五");
		Jobs.type(update, R.id.upship_address, "人民大道200号");
		Jobs.click(update, R.id.rb_default);
		Jobs.click(update, R.id.upship_confirm);
		Jobs.waitFor("updated", update::isFinishing);
		assertEquals("修改收货地址成功", Jobs.toast());

		Jobs.returnResult(manager, update);
		Jobs.waitFor("reloaded", () -> "王小五".equals(((AddressInfo) lv.getAdapter().getItem(0)).getName()));
		assertTrue(Jobs.texts(row(lv, 0)).contains("上海市黄浦区人民大道200号"));
		assertEquals("0", a.get("status"));
		// the place stays where it was
		assertEquals(30.2695, (Double) user.addresses.get(1).get("lat"), 1e-6);
	}

	@Test
	public void selectAddressForOrder() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000004", "secret4");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		// as the order confirmation opens it, for a result
		Activity order = Robolectric.buildActivity(Activity.class).setup().get();
		order.startActivityForResult(new Intent(order, SelectShippingAddress.class), 999);
		SelectShippingAddress select = Jobs.next(order, SelectShippingAddress.class);
		ListView lv = list(select, R.id.lv_address, 2);
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_default).getVisibility());

		Jobs.clickItem(lv, 1);
		assertTrue(select.isFinishing());
		AddressInfo info = (AddressInfo) shadowOf(select).getResultIntent().getSerializableExtra("info");
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("王五", info.getName());
		assertEquals("人民大道120号", info.getAddress());
		assertEquals("13800000001", info.getMobile());
	}

	@Test
	public void areaChosenThroughProvinceCityAndDistrict() {
		Jobs.server();
		ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
		ListView provinces = list(province, R.id.lv_province, 2);
		assertEquals("浙江省", Jobs.texts(row(provinces, 0)).get(0));
		Jobs.clickItem(provinces, 0);

		CityActivity city = Jobs.next(province, CityActivity.class);
		ListView cities = list(city, R.id.lv_province, 1);
		assertEquals("杭州市", Jobs.texts(row(cities, 0)).get(0));
		Jobs.clickItem(cities, 0);

		AreaActivity area = Jobs.next(city, AreaActivity.class);
		ListView districts = list(area, R.id.lv_province, 4);
		assertEquals("西湖区", Jobs.texts(row(districts, 2)).get(0));
		Jobs.clickItem(districts, 2);

		Jobs.returnResult(city, area);
		Jobs.returnResult(province, city);
		assertTrue(province.isFinishing());
		assertEquals("浙江省杭州市西湖区", shadowOf(province).getResultIntent().getStringExtra("area"));
	}

	@Test
	public void deleteOfAnAddressGoneElsewhereKeepsTheRow() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000005", "secret5");
		address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		ManagerShippingAddress manager = manager();
		ListView lv = list(manager, R.id.lv_history_address, 1);
		user.addresses.clear();

		Jobs.click(withText(row(lv, 0), "删除"));
		Jobs.waitFor("refused", () -> "收货地址不存在".equals(Jobs.toast()));
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void addressesNeedASession() {
		Jobs.server();
		ManagerShippingAddress manager = manager();
		Jobs.waitFor("expired", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
		ListView lv = manager.findViewById(R.id.lv_history_address);
		assertEquals(null, lv.getAdapter());
	}

	@Test
	public void addRefusesMissingMobileAndPlaceOnTheScreen() {
		ShopServer server = Jobs.server();
		Jobs.signIn(server, "13900000006", "secret6");
		AddShippingAddress add = Robolectric.buildActivity(AddShippingAddress.class).setup().get();
		Jobs.type(add, R.id.addship_name, "张三");
		Jobs.click(add, R.id.confirm);
		assertEquals("手机号码不能为空", Jobs.toast());
		Jobs.type(add, R.id.addship_mobile, "13800000006");
		Jobs.click(add, R.id.confirm);
		assertEquals("请选择所在位置", Jobs.toast());
		List<?> none = server.state.users.get("13900000006").addresses;
		assertTrue(none.isEmpty());
	}
}
