/*
 * Drives the launcher activity through the cart tab against the in-process ShopServer, checking
 * the cart total label after each step. Tests either add goods from the home grid or write lines
 * straight into the signed-in user's server cart with line() before opening the cart tab, so the
 * tab's load sees them. Helpers hand the server and user back through one-element arrays, open
 * tabs by index (the callers use 2 for the cart and 0 for home) and lay the shop list out so its
 * nested goods rows can be reached. The sums use apple 1101 at 12.80, orange 1102 at 19.90 and
 * goods 1104 at 6.50.
 */
package com.zalsalor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.R;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shopping cart: adding goods from the home grid, the cart tab (choose, quantity, delete, totals). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/** A cart line as the server keeps it. */
	static void line(List<Map<String, Object>> cart, String stockId, String storeId, int qty) {
		// Builds one cart line as a map. goodsId drops the first character of the stock id, so
		// "1101" gives "101", and every line starts chosen with "is_choose" set to "1".
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("stockId", stockId);
		line.put("goodsId", stockId.substring(1));
		line.put("storeId", storeId);
		line.put("qty", qty);
		line.put("is_choose", "1");
		cart.add(line);
	}

	/** The launcher with a signed-in user, switched to the cart tab. */
	static MainEntryActivity cartTab(ShopServer[] server, ShopState.User[] user) {
		// Returns the activity and writes the shared server and signed-in user into slot 0 of the
		// caller's arrays, since Java returns one value. It does not switch tabs, so callers fill
		// the cart first and then call openTab(main, 2).
		MainEntryActivity main = Jobs.start();
		server[0] = ShopServer.shared();
		user[0] = Jobs.signIn(server[0], "13800000001", "123456");
		return main;
	}

	static void openTab(MainEntryActivity main, int index) {
		// Clicks the tab's indicator view, so the switch goes through the same click path a user
		// takes.
		TabHost tabHost = main.findViewById(R.id.tabHost);
		Jobs.click(tabHost.getTabWidget().getChildTabViewAt(index));
	}

	static String money(MainEntryActivity main) {
		// Reads the cart total label, such as "¥45.70". Tests compare the whole string, including
		// the currency sign and both decimals.
		return ((TextView) main.findViewById(R.id.tv_ptshopcart_money)).getText().toString();
	}

	/** The row views of the goods list of the shop row at the given position (laid out as on the screen). */
	static ViewGroup goods(MainEntryActivity main, int shop) {
		ListView shops = main.findViewById(R.id.lv_shopping_cart);
		// Measures and lays the list out at an exact 480×2000 size so it creates its row views,
		// because ListView.getChildAt returns only laid-out rows. Each call lays out again, so the
		// rows match the current data.
		shops.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		shops.layout(0, 0, 480, 2000);
		return shops.getChildAt(shop).findViewById(R.id.slv_product);
	}

	@Test
	public void addsGoodsFromTheHomeGridToTheCart() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		GridView grid = main.findViewById(R.id.gv_new_product);
		// Waits for at least two goods because the loop below adds the first two.
		Jobs.waitFor("the home goods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		for (int i = 0; i < 2; i++) {
			// Builds each item view from the adapter, not from the grid's children, so the grid
			// needs no layout.
			View item = grid.getAdapter().getView(i, null, grid);
			item.findViewById(R.id.iv_add_cart).performClick();
			// Copied into an effectively final local so the lambda can read it. Each click must
			// grow the server cart by exactly one line before the next click.
			int added = i + 1;
			Jobs.waitFor("added to the cart", () -> user.cart.size() == added);
		}
		assertEquals("已添加至购物车！", Jobs.toast());
		openTab(main, 2);
		// Both lines are chosen: 12.80 + 19.90 = 32.70.
		Jobs.waitFor("the cart", () -> money(main).equals("¥32.70"));
		List<String> texts = Jobs.texts(main);
		// The store name shows in the shop row next to the goods names.
		assertTrue(texts.toString(), texts.contains("红富士苹果") && texts.contains("赣南脐橙") && texts.contains("湖滨便利店"));
	}

	@Test
	public void choosesChangesAndDeletesGoodsOfTwoShops() {
		ShopServer[] server = new ShopServer[1];
		ShopState.User[] user = new ShopState.User[1];
		MainEntryActivity main = cartTab(server, user);
		// Two lines of store 1 and one line of store 2 with quantity 2, which gives two shop rows.
		line(user[0].cart, "1101", "1", 1);
		line(user[0].cart, "1102", "1", 1);
		line(user[0].cart, "1104", "2", 2);
		openTab(main, 2);
		// 12.80 + 19.90 + 2 × 6.50
		Jobs.waitFor("the cart", () -> money(main).equals("¥45.70"));
		// With every line chosen, the select-all box starts ticked.
		assertTrue(((android.widget.CheckBox) main.findViewById(R.id.pt_cb_all)).isChecked());

		// 不选第二个店铺(武林生鲜超市)的商品
		Jobs.click(goods(main, 1).getChildAt(0).findViewById(R.id.cb_product));
		// Unchoosing store 2's only row gives 45.70 − 13.00 = 32.70 and clears select-all.
		Jobs.waitFor("unchosen", () -> money(main).equals("¥32.70"));
		assertFalse(((android.widget.CheckBox) main.findViewById(R.id.pt_cb_all)).isChecked());

		// 第一件商品改成3件：编辑，加两次，完成
		View apple = goods(main, 0).getChildAt(0);
		// Taps edit, plus twice, then edit again to finish, for 3 × 12.80 + 19.90 = 58.30.
		for (int id : new int[] {R.id.tv_edit, R.id.iv_add, R.id.iv_add, R.id.tv_edit}) {
			apple.findViewById(id).performClick();
		}
		Jobs.waitFor("three apples", () -> money(main).equals("¥58.30"));

		// 左滑删除第二件(赣南脐橙)
		ViewGroup row = (ViewGroup) goods(main, 0).getChildAt(1);
		// The row's second child is the swipe menu, and its first child is the delete button. The
		// test clicks it directly without swiping.
		Jobs.click(((ViewGroup) row.getChildAt(1)).getChildAt(0));
		// Deleting the orange leaves 58.30 − 19.90 = 38.40.
		Jobs.waitFor("deleted", () -> money(main).equals("¥38.40"));
		// and the cart that the tab loads again after a goods change
		Jobs.settle();
		// The server keeps the apple line and store 2's line.
		assertEquals(2, user[0].cart.size());
		assertFalse(Jobs.texts(main).contains("赣南脐橙"));

		// 全选，再全不选后结算：代码自己的提示
		Jobs.click(main, R.id.pt_cb_all);
		// Choosing all again brings store 2 back: 38.40 + 13.00 = 51.40.
		Jobs.waitFor("all chosen", () -> money(main).equals("¥51.40"));
		Jobs.click(main, R.id.pt_cb_all);
		Jobs.waitFor("nothing chosen", () -> money(main).equals("¥0.00"));
		Jobs.click(main, R.id.bt_ptsettle_accounts);
		// With nothing chosen, settling only toasts that the cart has no goods to settle.
		assertEquals("购物车没有可结算商品", Jobs.toast());
	}

	@Test
	public void anExpiredSessionIsToldAndTheCartStays() {
		ShopServer[] server = new ShopServer[1];
		ShopState.User[] user = new ShopState.User[1];
		MainEntryActivity main = cartTab(server, user);
		line(user[0].cart, "1101", "1", 1);
		openTab(main, 2);
		Jobs.waitFor("the cart", () -> money(main).equals("¥12.80"));
		// 登录在别处失效：全选和选一件商品都只提示，购物车不变
		server[0].state.sessions.clear();
		for (int time = 0; time < 2; time++) {
			// The toast record is reset each round, so the wait sees this round's expiry toast and
			// not the previous one.
			org.robolectric.shadows.ShadowToast.reset();
			// Round 0 clicks select-all and round 1 clicks a goods row's check box. Both must
			// leave the total at 12.80.
			Jobs.click(time == 0 ? main.findViewById(R.id.pt_cb_all) : goods(main, 0).getChildAt(0).findViewById(R.id.cb_product));
			Jobs.waitFor("expired", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
			assertEquals("¥12.80", money(main));
		}
		// 再登录，又失效后打开购物车
		Jobs.signIn(server[0], "13800000001", "123456");
		openTab(main, 0);
		server[0].state.sessions.clear();
		org.robolectric.shadows.ShadowToast.reset();
		// Leaving for tab 0 and coming back makes the cart tab load again, and that load reports
		// the expired sign-in.
		openTab(main, 2);
		Jobs.waitFor("expired again", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
	}

	@Test
	public void eachGoodsRowEditsItsOwnQuantity() {
		ShopServer[] server = new ShopServer[1];
		ShopState.User[] user = new ShopState.User[1];
		MainEntryActivity main = cartTab(server, user);
		line(user[0].cart, "1101", "1", 1);
		line(user[0].cart, "1102", "1", 1);
		// The orange is stored unchosen, so only the apple counts: 12.80.
		user[0].cart.get(1).put("is_choose", "0");
		openTab(main, 2);
		Jobs.waitFor("the cart", () -> money(main).equals("¥12.80"));
		// 先点橙子的编辑，再把苹果改成2件：苹果自己进入编辑，完成时仍是选中的
		ViewGroup rows = goods(main, 0);
		// Putting the orange row into edit first checks that edit state belongs to each row: the
		// apple still opens its own count controls.
		rows.getChildAt(1).findViewById(R.id.tv_edit).performClick();
		View apple = rows.getChildAt(0);
		apple.findViewById(R.id.tv_edit).performClick();
		assertEquals(View.VISIBLE, apple.findViewById(R.id.ll_count).getVisibility());
		apple.findViewById(R.id.iv_add).performClick();
		apple.findViewById(R.id.tv_edit).performClick();
		// 2 × 12.80 = 25.60, so the apple stayed chosen through the edit and the unchosen orange
		// still adds nothing.
		Jobs.waitFor("two apples chosen", () -> money(main).equals("¥25.60"));
	}
}
