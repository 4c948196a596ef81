/*
 * Tests of the my tab, plus helpers (MOBILE, myTab, favourite, text, open) that the other test
 * classes in this package reuse. myTab switches to the tab at index 4 and waits until the nickname
 * and balance are filled from the server. The main test seeds a profile, a balance, favourites and
 * orders on the shared server state. It then checks the shown counts and that each entry starts
 * the expected activity, reading each started intent through the Robolectric shadow. The last test
 * plants a session cookie the server does not know and checks that it is dropped.
 */
package com.zalsalor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.zalsalor.Jobs;
import com.zalsalor.activity.FavoritesActivity;
import com.zalsalor.activity.FeedBackActivity;
import com.zalsalor.activity.ManagerShippingAddress;
import com.zalsalor.activity.MessageActivity;
import com.zalsalor.activity.MyBalanceActivity;
import com.zalsalor.activity.MyOrderListActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SettingActivity;
import com.zalsalor.base.entity.UserInfo;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The my tab: the user's details, counts and balance from the server, and each entry's screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	/**
	 * The mobile number that tests in this package sign in with; SettingsTest also expects it in
	 * the settings screen's nickname field and in the UserInfo passed there.
	 */
	static final String MOBILE = "13800138000";

	/** Switches to the my tab as a user does and waits for its answers. */
	public static MainEntryActivity myTab(MainEntryActivity main) {
		FragmentTabHost tabs = main.findViewById(R.id.tabHost);
		// Clicks the tab view itself rather than setting the current tab, so the tab change runs
		// through the same listener a tap would.
		Jobs.click(tabs.getTabWidget().getChildTabViewAt(4));
		TextView nickname = main.findViewById(R.id.tvNikeName);
		TextView balance = main.findViewById(R.id.balanceNum);
		// Both fields stay empty until the user and count answers arrive, so a non-zero text
		// length means the tab has loaded.
		Jobs.waitFor("the user and the counts", () -> nickname.length() > 0 && balance.length() > 0);
		return main;
	}

	/** A favourite as the browse area keeps it: the FavoritesInfo keys of a seed goods. */
	static Map<String, Object> favourite(ShopServer server, int goods) {
		// The goods argument indexes the server's seed goods list; an index outside it throws.
		Map<String, Object> item = server.state.seedList("goods").get(goods);
		Map<String, Object> favourite = new LinkedHashMap<String, Object>();
		// Only these seven keys are copied, and a key missing from the seed item is stored with a
		// null value.
		for (String key : new String[] {"goodsId", "stockId", "storeid", "name", "discountprice", "img_url", "storeNum"}) {
			favourite.put(key, item.get(key));
		}
		return favourite;
	}

	@Test
	public void showsTheUserAndOpensEachEntry() {
		ShopServer server = ShopServer.shared();
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(server, MOBILE, "123456");
		user.profile.put("nickname", "小王");
		user.balance = 23.5;
		user.favourites.add(favourite(server, 0));
		user.favourites.add(favourite(server, 1));
		Map<String, Object> store = server.state.seedList("stores").get(0);
		// Four orders for this user: statuses "1","1","-3","12" give the expected counts of 2 to
		// pay, 1 waiting, 0 to ship and 1 to receive.
		for (String status : new String[] {"1", "1", "-3", "12"}) {
			server.state.addOrder(user, store, new ArrayList<Map<String, Object>>(), 10, "1", null).put("status", status);
		}
		// An order of a second user on the same store; the counts above still match this user's
		// four orders, so they are per user.
		server.state.addOrder(server.state.addUser("13900000000", "x"), store, new ArrayList<Map<String, Object>>(), 10, "1", null);

		myTab(main);
		assertEquals("小王", text(main, R.id.tvNikeName));
		// The balance 23.5 is shown with two decimals.
		assertEquals("23.50", text(main, R.id.balanceNum));
		assertEquals("2", text(main, R.id.favoriteNum));
		assertEquals("2", text(main, R.id.tv_obligation));
		assertEquals("1", text(main, R.id.tv_waitinglist));
		assertEquals("0", text(main, R.id.tv_noshipped));
		assertEquals("1", text(main, R.id.tv_noreceeving));

		assertEquals(FavoritesActivity.class.getName(), open(main, R.id.ll_favorite).getComponent().getClassName());
		Intent balanceIntent = open(main, R.id.ll_my_balance);
		assertEquals(MyBalanceActivity.class.getName(), balanceIntent.getComponent().getClassName());
		assertEquals("23.50", balanceIntent.getStringExtra("balance"));
		assertEquals("0", balanceIntent.getStringExtra("hasPayPass"));
		int[] shortcuts = {R.id.ll_waitfk, R.id.ll_waitjd, R.id.ll_waitfh, R.id.ll_waitsh};
		// Shortcut i carries the int extra "intent" = i + 1: to pay 1, to accept 2, to ship 3, to
		// receive 4; the all-orders entry carries no such extra.
		for (int i = 0; i < shortcuts.length; i++) {
			Intent orders = open(main, shortcuts[i]);
			assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
			assertEquals(i + 1, orders.getIntExtra("intent", 0));
		}
		Intent allOrders = open(main, R.id.ll_my_orders);
		assertEquals(MyOrderListActivity.class.getName(), allOrders.getComponent().getClassName());
		assertFalse(allOrders.hasExtra("intent"));
		assertEquals(ManagerShippingAddress.class.getName(), open(main, R.id.ll_shipping_address).getComponent().getClassName());
		assertEquals(MessageActivity.class.getName(), open(main, R.id.ll_message).getComponent().getClassName());
		assertEquals(FeedBackActivity.class.getName(), open(main, R.id.ll_feed_back).getComponent().getClassName());
		Intent dial = open(main, R.id.ll_contact_service);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		Jobs.click(main, R.id.titleBarRightIcon);
		// The settings screen is reached from the title bar's right icon and gets the signed-in
		// user as a Serializable UserInfo extra.
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(MOBILE, ((UserInfo) settings.getSerializableExtra("userinfo")).getMobile());

		// 分享：内容来自服务器，交给分享面板
		Jobs.click(main, R.id.llShare);
		// The share text comes from a server answer; the test waits until the text Jobs.toast
		// reports contains the download path, then checks how it starts.
		Jobs.waitFor("the share sheet", () -> Jobs.toast() != null && Jobs.toast().contains("/app/download"));
		assertTrue(Jobs.toast(), Jobs.toast().startsWith("商城\n附近超市"));
	}

	/** A session that the server no longer knows: the tab tells so and the cookies are dropped. */
	@Test
	public void expiredSessionIsDropped() {
		MainEntryActivity main = Jobs.start();
		// A cookie for a session id the server has no record of, set before the tab is opened.
		RequestManager.setAllCookies(RuntimeEnvironment.getApplication(), "sid=forgotten");
		FragmentTabHost tabs = main.findViewById(R.id.tabHost);
		// The tab is clicked directly rather than through myTab, because myTab would wait for a
		// balance that never comes.
		Jobs.click(tabs.getTabWidget().getChildTabViewAt(4));
		Jobs.waitFor("the expired session", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
		// After the expired answer, the stored cookies are cleared and the balance stays empty.
		assertTrue(RequestManager.getCookiesMap(main).isEmpty());
		assertEquals("", text(main, R.id.balanceNum));
	}

	/**
	 * Reads a view's text; the view must be a TextView, or the cast fails.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a view and takes the next started intent. getNextStartedActivity consumes it, so
	 * successive calls each see their own intent; the assert fails if the click started nothing.
	 */
	static Intent open(android.app.Activity activity, int id) {
		Jobs.click(activity, id);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("started from " + id, intent != null);
		return intent;
	}
}
