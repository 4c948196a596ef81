/*
 * Covers how the home tab's place is changed and used. A place is chosen from the signed-in user's
 * address history, from a city picked among the city stations plus a map search, or after a failed
 * fix. The chosen place is then carried back to a fresh launcher, whose goods and place texts
 * follow it. The address helpers come from ShippingAddressTest. Tests first reset or fill the
 * shared server and sign in, then build the launcher directly through home() so that state and
 * cookie stay. The location.type property is set to servererror to make the fix fail, and is
 * cleared in finally so later tests get a working fix.
 */
package com.zalsalor.address;

import static com.zalsalor.address.ShippingAddressTest.address;
import static com.zalsalor.address.ShippingAddressTest.list;
import static com.zalsalor.address.ShippingAddressTest.pickInPopup;
import static com.zalsalor.address.ShippingAddressTest.searchPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.AddShippingAddress;
import com.zalsalor.activity.LocationAddressActivity;
import com.zalsalor.activity.LoginActivity;
import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByAddress;
import com.zalsalor.activity.WisdomLogisticsActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The home tab's address (history, city stations, map search) and the wisdom logistics request. */
@RunWith(RobolectricTestRunner.class)
public class LocationAddressTest {

	/** The launcher with the home goods of the place shown. */
	static MainEntryActivity home() {
		// Built without Jobs.start, which would reset the server and clear the cookie set up by
		// the caller.
		MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
		GridView goods = main.findViewById(R.id.gv_new_product);
		Jobs.waitFor("the home goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		return main;
	}

	static String text(MainEntryActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void chosenPlaceGoesBackToTheHomeTab() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000011", "secret1");
		address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "1");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "0");
		MainEntryActivity main = home();
		// With a working fix, the home tab shows this city.
		assertEquals("杭州市", text(main, R.id.tv_cityTV));

		Jobs.click(main, R.id.ll_address);
		LocationAddressActivity location = Jobs.next(main, LocationAddressActivity.class);
		ListView history = list(location, R.id.lv_history_address, 2);
		assertTrue(Jobs.texts(history).contains("上海市黄浦区人民大道120号"));
		TextView city = location.findViewById(R.id.tv_address);
		Jobs.waitFor("city stations", () -> "杭州市".equals(city.getText().toString()));
		Jobs.click(city);
		pickInPopup("上海市");

		Jobs.click(location, R.id.atv_location_address);
		SearchByAddress search = searchPlace(Jobs.next(location, SearchByAddress.class), "上海市", "路", 3, "南京东路步行街");
		// The search page's result is handed back to the place screen, which then starts the
		// launcher with the intent extra set to 1.
		Jobs.returnResult(location, search);
		assertEquals(1, shadowOf(location).peekNextStartedActivity().getIntExtra("intent", 0));
		MainEntryActivity again = Jobs.next(location, MainEntryActivity.class);
		GridView goods = again.findViewById(R.id.gv_new_product);
		// Shanghai has exactly one home product, so the count check shows the list was reloaded
		// for the new city, not just appended to.
		Jobs.waitFor("Shanghai goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1
				&& Jobs.texts(goods).contains("五常大米"));
		assertEquals("上海市", text(again, R.id.tv_cityTV));
		// The place text is the district followed by the chosen search result.
		assertEquals("黄浦区南京东路步行街", text(again, R.id.tv_loaction));
	}

	@Test
	public void historyAddressGoesBackToTheHomeTab() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000012", "secret2");
		address(server, user, "王五", "上海市", "黄浦区", "人民大道120号", "1");
		address(server, user, "张三", "杭州市", "西湖区", "浙大路38号", "0");
		MainEntryActivity main = home();
		Jobs.click(main, R.id.ll_address);
		LocationAddressActivity location = Jobs.next(main, LocationAddressActivity.class);
		// Tapping a history row needs no search: the place screen finishes at once and starts the
		// launcher with that address's coordinates.
		Jobs.clickItem(list(location, R.id.lv_history_address, 2), 0);

		assertTrue(location.isFinishing());
		Intent intent = shadowOf(location).peekNextStartedActivity();
		assertEquals(1, intent.getIntExtra("intent", 0));
		// The latitude extra is compared within 1e-6, since it is a double.
		assertEquals(30.2695, intent.getDoubleExtra("lat", 0), 1e-6);
		MainEntryActivity again = Jobs.next(location, MainEntryActivity.class);
		GridView goods = again.findViewById(R.id.gv_new_product);
		Jobs.waitFor("Shanghai goods", () -> goods.getAdapter() != null && Jobs.texts(goods).contains("五常大米"));
		assertEquals("黄浦区人民大道120号", text(again, R.id.tv_loaction));
	}

	@Test
	public void failedFixChangesAddressThroughTheCityStations() {
		// Only a reset server; no session is needed to change the place.
		Jobs.server();
		System.setProperty("location.type", "servererror");
		try {
			MainEntryActivity main = Robolectric.buildActivity(MainEntryActivity.class).setup().get();
			Jobs.waitFor("failed fix", () -> "定位失败".equals(text(main, R.id.tv_cityTV)));
			Jobs.click(main, R.id.btn_change_address);
			LocationAddressActivity location = Jobs.next(main, LocationAddressActivity.class);
			TextView city = location.findViewById(R.id.tv_address);
			// The place screen's city also starts with the failed-fix message until a city is
			// picked.
			Jobs.waitFor("city stations", () -> "定位失败".equals(city.getText().toString()));
			Jobs.click(city);
			pickInPopup("杭州市");
			Jobs.click(location, R.id.atv_location_address);
			SearchByAddress search = searchPlace(Jobs.next(location, SearchByAddress.class), "杭州市", "火车站", 1, "杭州火车站");
			Jobs.returnResult(location, search);
			// the next fix works: the home tab takes the chosen place instead
			System.clearProperty("location.type");
			MainEntryActivity again = Jobs.next(location, MainEntryActivity.class);
			Jobs.waitFor("Hangzhou goods", () -> "上城区杭州火车站".equals(text(again, R.id.tv_loaction)));
			assertEquals("杭州市", text(again, R.id.tv_cityTV));
		} finally {
			// Cleared again in case an assertion failed before the earlier clear.
			System.clearProperty("location.type");
		}
	}

	@Test
	public void searchNeedsACityAndKeepsToIt() {
		// no fix yet and no place chosen: the search of the add screen has no city
		System.setProperty("location.type", "servererror");
		try {
			MainEntryActivity main = Jobs.start();
			Jobs.signIn(ShopServer.shared(), "13900000015", "secret5");
			ManagerShippingAddress manager = ShippingAddressTest.manager(main);
			Jobs.click(manager, R.id.titleBarRightIcon);
			AddShippingAddress add = Jobs.next(manager, AddShippingAddress.class);
			Jobs.click(add, R.id.ll_addship_address);
			SearchByAddress search = Jobs.next(add, SearchByAddress.class);
			ShippingAddressTest.waitForAnswer();
			Jobs.type(search, R.id.atv_location_address, "路");
			// Typing before any city is chosen is refused on the device.
			assertEquals("请选择城市", Jobs.toast());
			Jobs.click(search, R.id.tv_address);
			pickInPopup("上海市");
			// only in Hangzhou: no list in Shanghai
			Jobs.type(search, R.id.atv_location_address, "西溪");
			shadowOf(Looper.getMainLooper()).idle();
			// No adapter is set at all, so nothing can be tapped and the search page stays open.
			assertEquals(null, ((ListView) search.findViewById(R.id.lv_address)).getAdapter());
			assertFalse(search.isFinishing());
		} finally {
			System.clearProperty("location.type");
		}
	}

	@Test
	public void addingAndHistoryNeedASession() {
		ShopServer server = Jobs.server();
		// The user exists but is not signed in, so both the logistics button and adding an address
		// lead to the login page.
		server.state.addUser("13900000013", "secret3");
		MainEntryActivity main = home();
		// the home tab's wisdom logistics asks to log in
		Jobs.click(main, R.id.iv_home_button4);
		assertTrue(Jobs.next(main, LoginActivity.class).findViewById(R.id.login_btn).isShown());

		Jobs.click(main, R.id.ll_address);
		LocationAddressActivity location = Jobs.next(main, LocationAddressActivity.class);
		ShippingAddressTest.waitForAnswer();
		// Without a session the history list gets no adapter.
		assertEquals(null, ((ListView) location.findViewById(R.id.lv_history_address)).getAdapter());
		Jobs.click(location, R.id.bt_add_address);
		LoginActivity login = Jobs.next(location, LoginActivity.class);
		Jobs.type(login, R.id.userName, "13900000013");
		Jobs.type(login, R.id.userPass, "secret3");
		Jobs.click(login, R.id.login_btn);
		// Opened from the place screen, the login page only finishes, so the place screen can be
		// used again.
		Jobs.waitFor("logged in", login::isFinishing);
		// back on the place screen, signed in
		Jobs.click(location, R.id.bt_add_address);
		Jobs.next(location, AddShippingAddress.class);
	}

	@Test
	public void wisdomLogisticsRequestIsSentAndKept() {
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13900000014", "secret4");
		MainEntryActivity main = home();
		Jobs.click(main, R.id.iv_home_button4);
		WisdomLogisticsActivity form = Jobs.next(main, WisdomLogisticsActivity.class);
		Jobs.type(form, R.id.edit_qsd, "杭州市上城区延安路258号");
		Jobs.type(form, R.id.edit_mdd, "上海市黄浦区人民大道120号");
		Jobs.type(form, R.id.edit_sender_name, "张三");
		// A ten-digit sender number is refused on the device before publishing.
		Jobs.type(form, R.id.edit_sender_phone, "2380000001");
		Jobs.type(form, R.id.edit_recipients_name, "王五");
		Jobs.type(form, R.id.edit_recipients_phone, "13800000002");
		Jobs.type(form, R.id.edit_hwmc, "书籍");
		Jobs.click(form, R.id.btn_publish);
		assertEquals("手机号码格式不正确", Jobs.toast());

		Jobs.type(form, R.id.edit_sender_phone, "13800000001");
		Jobs.click(form, R.id.tv_select_cargosize);
		// The cargo size is chosen from a popup; its label is sent to the server as goodssize.
		pickInPopup("中包裹：8元（上限60×60×60）");
		Jobs.type(form, R.id.edit_bzxx, "易碎");
		Jobs.click(form, R.id.btn_publish);
		Jobs.waitFor("published", form::isFinishing);
		assertEquals("发布成功", Jobs.toast());
		// The only request this user has sent, as the server kept it.
		Map<String, Object> sent = user.logistics.get(0);
		assertEquals("书籍", sent.get("goodsname"));
		assertEquals("中包裹：8元（上限60×60×60）", sent.get("goodssize"));
		assertEquals("上海市黄浦区人民大道120号", sent.get("destination"));
		assertEquals("13800000001", sent.get("senderphone"));
		// the home tab's place
		assertEquals("杭州市", sent.get("city"));
		// The district of the home tab's place is sent as street.
		assertEquals("上城区", sent.get("street"));
	}
}
