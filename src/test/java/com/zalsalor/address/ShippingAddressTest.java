/*
 * Robolectric tests that drive the address screens through the shared in-memory shop server. Each
 * test seeds the signed-in user's address maps directly on the server state. It then opens a
 * screen through the main entry's tabs or the screen before it, and checks both the views and what
 * the server holds afterwards. setUp starts the main activity and signs in before each test, so
 * the helpers expect a live session unless a test ends it. The static helpers wait for
 * asynchronous answers with Jobs.waitFor conditions rather than fixed sleeps. row advances the
 * main looper so list children are laid out before a test reads them.
 */
package com.zalsalor.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.AddShippingAddress;
import com.zalsalor.activity.AreaActivity;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.CityActivity;
import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.ProvinceActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByAddress;
import com.zalsalor.activity.SelectShippingAddress;
import com.zalsalor.activity.UpdateShippingAddress;
import com.zalsalor.base.entity.AddressInfo;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Before;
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

	private MainEntryActivity main;
	/**
	 * The shared server instance; tests change its state directly to set up a case before a screen
	 * asks for it, or to break one after the screen has loaded.
	 */
	private ShopServer server;
	private ShopState.User user;

	@Before
	public void setUp() {
		main = Jobs.start();
		server = ShopServer.shared();
		// Every test starts signed in as this user; addressesNeedASession undoes it by clearing
		// the server's sessions, not by signing out.
		user = Jobs.signIn(server, "13900000001", "secret1");
	}

	/** An address kept on the server, as the add screen leaves it. */
	static Map<String, Object> address(ShopServer server, ShopState.User user, String name, String city, String street,
			String place, String status) {
		// A LinkedHashMap keeps the keys in insertion order; the same map is appended to the
		// user's list and returned, so tests can compare it with what the server later holds, as
		// selectAddressForOrder does with the order's address.
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", String.valueOf(server.state.nextId()));
		a.put("name", name);
		a.put("mobile", "13800000001");
		// The province follows from the city: only 上海市 maps to itself and every other city becomes
		// 浙江省, so seeding 杭州市 with 西湖区 gives the editor's text 浙江省杭州市西湖区.
		a.put("province", "上海市".equals(city) ? "上海市" : "浙江省");
		a.put("city", city);
		a.put("street", street);
		a.put("address", place);
		// Every seeded address has these coordinates; the add and update tests expect the same
		// 30.2695 on the stored result.
		a.put("lat", 30.2695);
		a.put("lon", 120.1294);
		// Status "1" marks the default address, which the lists show first with its tag; "0" is
		// any other.
		a.put("status", status);
		user.addresses.add(a);
		return a;
	}

	/**
	 * Clicks the tab widget's child at index; callers use 4 for the tab holding the address entry
	 * and 2 for the cart.
	 */
	static void tab(MainEntryActivity main, int index) {
		Jobs.click(((TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(index));
	}

	/** The address manager, opened from the my tab's entry. */
	static ManagerShippingAddress manager(MainEntryActivity main) {
		tab(main, 4);
		Jobs.click(main, R.id.ll_shipping_address);
		return Jobs.next(main, ManagerShippingAddress.class);
	}

	static ListView list(Activity activity, int id, int count) {
		ListView list = activity.findViewById(id);
		// The test goes on only once the adapter is set and holds exactly count rows, so a list
		// that loads fewer or more never satisfies the wait.
		Jobs.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** The row that the list shows at the position, laid out on the screen. */
	static View row(ListView list, int position) {
		// Advances the main looper by 50 ms so pending layout runs; children are indexed from the
		// first visible position, so position 3 with first visible 1 reads child 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Depth-first search from view, the view itself included, returning the first TextView whose
	 * text equals text exactly, or null when none does; the tests use it to reach a row's delete
	 * button.
	 */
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
		// Takes the popup window shown last in the application, so the click that opens it must
		// come right before.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.lv_address);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are compared with equals, so the popup must hold the city names as
			// strings; no match ends in an AssertionError naming the text.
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
		// The first answer must be back so the city label is filled before it is compared.
		waitForAnswer();
		TextView cityView = search.findViewById(R.id.tv_address);
		// The city is switched through the popup only when the label shows another one.
		if (!city.equals(cityView.getText().toString())) {
			Jobs.click(cityView);
			pickInPopup(city);
		}
		Jobs.type(search, R.id.atv_location_address, keyword);
		ListView places = list(search, R.id.lv_address, count);
		// Scans the count rows that list waited for and clicks the first whose texts contain
		// place; the screen finishing marks the pick as handed back, which the caller then reads
		// with Jobs.returnResult.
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
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		address(server, user, "李四", "杭州市", "上城区", "延安路1号", "0");
		// Added last but with status 1, so the manager must list it first, ordering by default
		// rather than by insertion.
		Map<String, Object> home = address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");

		ManagerShippingAddress manager = manager(main);
		ListView lv = list(manager, R.id.lv_history_address, 3);
		// default first, with its tag
		assertEquals("张三", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_default).getVisibility());
		assertTrue(Jobs.texts(row(lv, 1)).contains("上海市黄浦区人民大道120号"));

		// two rows deleted before the first answer is back
		View second = withText(row(lv, 1), "删除"), third = withText(row(lv, 2), "删除");
		second.performClick();
		third.performClick();
		// Both the server list and the adapter must shrink to one, so each of the two overlapping
		// deletes has to remove its own address.
		Jobs.waitFor("deleted", () -> user.addresses.size() == 1 && lv.getAdapter().getCount() == 1);
		assertEquals("删除成功", Jobs.toast());
		assertEquals(1, user.addresses.size());
		assertEquals("张三", user.addresses.get(0).get("name"));

		// The row's main area, not its delete menu, opens the editor, which carries the row's id
		// as the "id" extra.
		Jobs.click(row(lv, 0).findViewById(R.id.ll_addressMain));
		UpdateShippingAddress update = Jobs.next(manager, UpdateShippingAddress.class);
		assertEquals("张三", ((TextView) update.findViewById(R.id.upship_name)).getText().toString());
		assertEquals("浙江省杭州市西湖区", ((TextView) update.findViewById(R.id.tv_pcs)).getText().toString());
		assertTrue(((CheckBox) update.findViewById(R.id.rb_default)).isChecked());
		assertEquals(home.get("id"), update.getIntent().getStringExtra("id"));
	}

	@Test
	public void addAddressWithPlaceFromMapSearch() {
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "1");
		ManagerShippingAddress manager = manager(main);
		list(manager, R.id.lv_history_address, 1);

		Jobs.click(manager, R.id.titleBarRightIcon);
		AddShippingAddress add = Jobs.next(manager, AddShippingAddress.class);
		// what the screen itself refuses
		Jobs.click(add, R.id.confirm);
		assertEquals("收货人名称不能为空", Jobs.toast());
		Jobs.type(add, R.id.addship_name, "张三");
		Jobs.click(add, R.id.confirm);
		assertEquals("手机号码不能为空", Jobs.toast());
		Jobs.type(add, R.id.addship_mobile, "1380000000");
		Jobs.click(add, R.id.confirm);
		assertEquals("请选择所在位置", Jobs.toast());
		// None of the refusals reached the server: the user still has only the seeded address.
		assertEquals(1, user.addresses.size());

		Jobs.click(add, R.id.ll_addship_address);
		// The keyword 路 must give exactly 4 places in 杭州市; the picked place comes back with
		// province, city and district, which fill tv_addship_address.
		SearchByAddress search = searchPlace(Jobs.next(add, SearchByAddress.class), "杭州市", "路", 4, "浙江大学玉泉校区");
		Jobs.returnResult(add, search);
		assertEquals("浙江省杭州市西湖区浙江大学玉泉校区",
				((TextView) add.findViewById(R.id.tv_addship_address)).getText().toString());

		Jobs.type(add, R.id.addship_address, "3号楼");
		Jobs.click(add, R.id.rb_default);
		Jobs.click(add, R.id.confirm);
		// Waited for, unlike the refusals above that are read at once: the ten-digit number passed
		// the screen's own checks and is refused only after the place is set, and the screen stays
		// open.
		Jobs.waitFor("refused", () -> "手机号码格式不正确".equals(Jobs.toast()));
		assertFalse(add.isFinishing());

		Jobs.type(add, R.id.addship_mobile, "13800000002");
		Jobs.click(add, R.id.confirm);
		Jobs.waitFor("added", add::isFinishing);
		assertEquals("添加收货地址成功", Jobs.toast());
		// Index 1, since the new address is appended after the seeded one.
		Map<String, Object> added = user.addresses.get(1);
		// The stored address is the picked place with the typed detail appended, 浙江大学玉泉校区 + 3号楼,
		// while the district from the search goes to street.
		assertEquals("浙江大学玉泉校区3号楼", added.get("address"));
		assertEquals("西湖区", added.get("street"));
		assertEquals(30.2695, (Double) added.get("lat"), 1e-6);

		Jobs.returnResult(manager, add);
		ListView lv = list(manager, R.id.lv_history_address, 2);
		// The count of 2 can be reached before the reload ends, so the wait is on the new default
		// being the first row.
		Jobs.waitFor("reloaded", () -> "张三".equals(((AddressInfo) lv.getAdapter().getItem(0)).getName()));
		// the new default is the only one
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_default).getVisibility());
		assertEquals("0", user.addresses.get(0).get("status"));
	}

	@Test
	public void updateAddressAndListAgain() {
		Map<String, Object> a = address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		ManagerShippingAddress manager = manager(main);
		ListView lv = list(manager, R.id.lv_history_address, 2);

		// Row 1 is the 上海市 address, since the status-1 one sorts first.
		Jobs.click(row(lv, 1).findViewById(R.id.ll_addressMain));
		UpdateShippingAddress update = Jobs.next(manager, UpdateShippingAddress.class);
		// a refused first try; the second sends the same place
		Jobs.type(update, R.id.upship_name, "");
		Jobs.click(update, R.id.upship_confirm);
		Jobs.waitFor("refused", () -> "收货人名称不能为空".equals(Jobs.toast()));
		Jobs.type(update, R.id.upship_name, "王小五");
		Jobs.type(update, R.id.upship_address, "人民大道200号");
		// Checking rb_default makes this address the default, which the server takes away from a,
		// as the status check below shows.
		Jobs.click(update, R.id.rb_default);
		Jobs.click(update, R.id.upship_confirm);
		Jobs.waitFor("updated", update::isFinishing);
		assertEquals("修改收货地址成功", Jobs.toast());

		Jobs.returnResult(manager, update);
		// After the reload the updated address is the default and so the first row.
		Jobs.waitFor("reloaded", () -> "王小五".equals(((AddressInfo) lv.getAdapter().getItem(0)).getName()));
		assertTrue(Jobs.texts(row(lv, 0)).contains("上海市黄浦区人民大道200号"));
		assertEquals("0", a.get("status"));
		// the place stays where it was
		assertEquals(30.2695, (Double) user.addresses.get(1).get("lat"), 1e-6);
	}

	@Test
	public void selectAddressForOrder() {
		Map<String, Object> other = address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		// A cart line for stock 1101, marked chosen with is_choose "1", so settling has something
		// to pay for; one unit gives the ¥12.80 total awaited below.
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("stockId", "1101");
		line.put("storeId", "1");
		line.put("qty", 1);
		line.put("is_choose", "1");
		user.cart.add(line);
		// the cart tab's settling opens the cashier, which shows the default address
		tab(main, 2);
		TextView money = main.findViewById(R.id.tv_ptshopcart_money);
		// The total must show before the settle click, so the cart has loaded.
		Jobs.waitFor("the cart", () -> "¥12.80".equals(money.getText().toString()));
		Jobs.click(main, R.id.bt_ptsettle_accounts);
		CashierActivity cashier = Jobs.next(main, CashierActivity.class);
		Jobs.waitFor("the default address", () -> Jobs.texts(cashier).contains("张三"));

		Jobs.click(cashier, R.id.confirm_real);
		SelectShippingAddress select = Jobs.next(cashier, SelectShippingAddress.class);
		ListView lv = list(select, R.id.lv_address, 2);
		// The default is listed first; clicking position 1 chooses the other address.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_default).getVisibility());
		Jobs.clickItem(lv, 1);
		// Hands the select screen's result to the cashier, which then shows the chosen receiver
		// and mobile.
		Jobs.returnResult(cashier, select);
		assertTrue(Jobs.texts(cashier).containsAll(List.of("王五", "13800000001")));

		// the order goes to the chosen address (its payment is left unpaid)
		Jobs.click(cashier, R.id.rl_alipay);
		Jobs.click(cashier, R.id.bt_confirmPay);
		Jobs.waitFor("submitted", () -> "支付未完成".equals(Jobs.toast()));
		// The order stores the whole address map, equal to the one seeded as other.
		assertEquals(other, server.state.orders.get(0).get("address"));
	}

	// nothing in the app opens ProvinceActivity: started as the system would
	@Test
	public void areaChosenThroughProvinceCityAndDistrict() {
		ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
		ListView provinces = list(province, R.id.lv_province, 2);
		// The first text of a row is its name; 浙江省 is the first of the 2 provinces.
		assertEquals("浙江省", Jobs.texts(row(provinces, 0)).get(0));
		Jobs.clickItem(provinces, 0);

		CityActivity city = Jobs.next(province, CityActivity.class);
		ListView cities = list(city, R.id.lv_province, 1);
		assertEquals("杭州市", Jobs.texts(row(cities, 0)).get(0));
		Jobs.clickItem(cities, 0);

		AreaActivity area = Jobs.next(city, AreaActivity.class);
		ListView districts = list(area, R.id.lv_province, 4);
		// 西湖区 is at position 2 of the 4 districts.
		assertEquals("西湖区", Jobs.texts(row(districts, 2)).get(0));
		Jobs.clickItem(districts, 2);

		// Results go back inner screen first, area to city and then city to province, so the
		// province's result joins all three names: 浙江省 + 杭州市 + 西湖区.
		Jobs.returnResult(city, area);
		Jobs.returnResult(province, city);
		assertTrue(province.isFinishing());
		assertEquals("浙江省杭州市西湖区", shadowOf(province).getResultIntent().getStringExtra("area"));
	}

	@Test
	public void deleteOfAnAddressGoneElsewhereKeepsTheRow() {
		address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		ManagerShippingAddress manager = manager(main);
		ListView lv = list(manager, R.id.lv_history_address, 1);
		// Cleared after the list has loaded, so the row is still shown but the server no longer
		// has its id.
		user.addresses.clear();

		Jobs.click(withText(row(lv, 0), "删除"));
		Jobs.waitFor("refused", () -> "收货地址不存在".equals(Jobs.toast()));
		// The refused delete leaves the adapter at 1 row.
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void addressesNeedASession() {
		// the session ended on the server since the user signed in
		server.state.sessions.clear();
		ManagerShippingAddress manager = manager(main);
		waitForAnswer();
		assertEquals("登录已失效，请重新登录", Jobs.toast());
		// No adapter is set when the first answer is refused.
		assertEquals(null, ((ListView) manager.findViewById(R.id.lv_history_address)).getAdapter());
	}
}
