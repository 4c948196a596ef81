/*
 * Tests cart rules for a signed-in user whose cart lines are seeded on the shared server. It
 * covers stock capping the quantity in the cart tab and from home, the cart screen opened from buy
 * now working without the cart tab, the quick-buy cart's free delivery and its refusal to settle
 * nothing, expired logins, and choosing by shop and editing rows. shopRow measures and lays out
 * the shop ListView at 480 by 2000 px so its rows exist for getChildAt. firstRow takes the first
 * goods row inside a shop row.
 */
package com.zalsalor.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalor.Jobs;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.ProductDetailsActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.ShopCartBySG;
import com.zalsalor.activity.ShoppingCartActivity;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;
import com.zalsalor.shoppingcart.ShoppingCartFragment;
import com.zalsalor.supermarket.SuperMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the carts: stock, the cart screen opened from the goods' details, the quick-buy delivery fee. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

	/** The row of a shop, laid out as on the screen. */
	static View shopRow(android.app.Activity activity, int shop) {
		ListView shops = activity.findViewById(R.id.lv_shopping_cart);
		// A ListView under Robolectric has no child rows until it is measured and laid out. The
		// tall height lets several shop rows be built, and getChildAt indexes match shop indexes
		// while the list sits at its top.
		shops.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		shops.layout(0, 0, 480, 2000);
		return shops.getChildAt(shop);
	}

	static ViewGroup firstRow(android.app.Activity activity, int shop) {
		return (ViewGroup) ((ViewGroup) shopRow(activity, shop).findViewById(R.id.slv_product)).getChildAt(0);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theStockCapsTheQuantity() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		CartTest.line(user.cart, "1102", "1", 7);
		CartTest.openTab(main, 2);
		// Seven of stock 1102 cost ¥139.30, so 19.90 each; eight make ¥159.20.
		Jobs.waitFor("the cart", () -> CartTest.money(main).equals("¥139.30"));
		View orange = firstRow(main, 0);
		orange.findViewById(R.id.tv_edit).performClick();
		orange.findViewById(R.id.iv_add).performClick();
		// The first add raises the quantity to 8 and the second is refused with 库存不足, so the stock
		// of 1102 is 8.
		orange.findViewById(R.id.iv_add).performClick();
		assertEquals("库存不足", Jobs.toast());
		orange.findViewById(R.id.tv_edit).performClick();
		Jobs.waitFor("eight oranges", () -> CartTest.money(main).equals("¥159.20"));

		// 首页再加一箱：服务器按库存拒绝
		CartTest.openTab(main, 0);
		GridView grid = main.findViewById(R.id.gv_new_product);
		Jobs.waitFor("the home goods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_add_cart).performClick();
		Jobs.waitFor("refused", () -> "库存不足".equals(Jobs.toast()));
		// The quantity is compared as a boxed Integer 8, still at the stock limit after the
		// refused add from home.
		assertEquals(8, user.cart.get(0).get("qty"));
	}

	@Test
	public void theCartScreenOpenedFromGoodsKeepsItsOwnData() {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		CartTest.line(user.cart, "1104", "2", 1);
		// 商品详情页加入1袋苹果，再立即购买2袋：购物车页打开，购物车标签页没有打开过
		ShoppingCartFragment.scAdapter = null;
		GridView grid = main.findViewById(R.id.gv_new_product);
		Jobs.waitFor("the home goods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		Jobs.clickItem(grid, 0);
		ProductDetailsActivity details = Jobs.next(main, ProductDetailsActivity.class);
		Jobs.waitFor("the details", () -> text(details, R.id.tvProductTitle).equals("红富士苹果"));
		Jobs.click(details, R.id.btAddShopCart);
		Jobs.waitFor("added", () -> "加入购物车成功".equals(Jobs.toast()));
		Jobs.click(details, R.id.btBuyNow);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Jobs.click(popup.getContentView().findViewById(R.id.iv_add));
		Jobs.click(popup.getContentView().findViewById(R.id.btnBuyNow));
		ShoppingCartActivity cart = Jobs.next(details, ShoppingCartActivity.class);
		// 6.50 + 3 × 12.80
		Jobs.waitFor("the cart", () -> text(cart, R.id.tv_ptshopcart_money).equals("¥44.90"));
		Jobs.click(firstRow(cart, 0).findViewById(R.id.cb_product));
		// Unchecking the apples row leaves only the 6.50 line.
		Jobs.waitFor("the apples unchosen", () -> text(cart, R.id.tv_ptshopcart_money).equals("¥6.50"));
		// and the cart that the screen loads again after a goods change
		Jobs.settle();
		Jobs.click(shopRow(cart, 1).findViewById(R.id.cb));
		Jobs.waitFor("the second shop unchosen", () -> text(cart, R.id.tv_ptshopcart_money).equals("¥0.00"));
		Jobs.click(shopRow(cart, 0).findViewById(R.id.cb));
		// Shop 1 unchosen gives 0.00, then shop 0 chosen brings back the three apples at 38.40.
		Jobs.waitFor("the first shop chosen", () -> text(cart, R.id.tv_ptshopcart_money).equals("¥38.40"));
		Jobs.click(cart, R.id.bt_ptsettle_accounts);
		Intent intent = shadowOf(cart).getNextStartedActivity();
		assertEquals(CashierActivity.class.getName(), intent.getComponent().getClassName());
		// The cashier receives the chosen total as a double extra.
		assertEquals(38.40, intent.getDoubleExtra("orderMoney", 0), 0.001);

		// 登录失效后选店铺：只提示，购物车页不变
		ShopServer.shared().state.sessions.clear();
		Jobs.click(shopRow(cart, 1).findViewById(R.id.cb));
		Jobs.waitFor("expired", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
		assertEquals("¥38.40", text(cart, R.id.tv_ptshopcart_money));
	}

	@Test
	public void theDeliveryFeeIsFreeFrom58AndNothingChosenIsRefused() {
		MainEntryActivity main = Jobs.start();
		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		CheckoutTest.address(user);
		CartTest.line(user.quickCart, "1103", "1", 2);
		// 超市页右上角的购物车
		Jobs.waitFor("the located city", () -> !main.getSharedPreferences("jcAddress", 0).getString("cityName", "").isEmpty());
		Jobs.click(main, R.id.iv_home_button1);
		SuperMarketActivity market = Jobs.next(main, SuperMarketActivity.class);
		Jobs.click(market, R.id.iv_search);
		ShopCartBySG cart = Jobs.next(market, ShopCartBySG.class);
		// Two of 1103 come to ¥90.00, at or above 58, so delivery is ¥0.
		Jobs.waitFor("the quick cart", () -> text(cart, R.id.tv_total).equals("¥90.00"));
		assertEquals("¥0元", text(cart, R.id.tv_psmoney));
		// This label shows one decimal place, unlike the two-place total.
		assertEquals("¥90.0", text(cart, R.id.tv_shop_cat_money));

		Jobs.click(firstRow(cart, 0).findViewById(R.id.cb_product));
		Jobs.waitFor("nothing chosen", () -> text(cart, R.id.tv_total).equals("¥0.00"));
		assertEquals("¥0.0", text(cart, R.id.tv_shop_cat_money));
		Jobs.click(cart, R.id.bt_settle_accounts);
		CashierActivity cashier = Jobs.next(cart, CashierActivity.class);
		// nothing chosen: no delivery fee either
		assertEquals(0, cashier.getIntent().getDoubleExtra("orderMoney", -1), 0.001);
		Jobs.waitFor("the address", () -> Jobs.texts(cashier).contains("张三"));
		Jobs.click(cashier, R.id.rl_alipay);
		Jobs.click(cashier, R.id.bt_confirmPay);
		Jobs.waitFor("refused", () -> "购物车没有可结算商品".equals(Jobs.toast()));
		// The refused payment creates no order.
		assertEquals(0, server.state.orders.size());

		// 登录失效：选商品只提示，购物车不变；再登录又失效后打开即时购购物车也只提示
		server.state.sessions.clear();
		Jobs.click(firstRow(cart, 0).findViewById(R.id.cb_product));
		Jobs.waitFor("expired", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
		assertEquals("¥0.00", text(cart, R.id.tv_total));
		Jobs.signIn(server, "13800000001", "123456");
		server.state.sessions.clear();
		// Clearing earlier toasts makes sure the wait below sees a new expired-login toast, not
		// the one shown before.
		org.robolectric.shadows.ShadowToast.reset();
		Jobs.click(market, R.id.iv_search);
		Jobs.next(market, ShopCartBySG.class);
		Jobs.waitFor("expired again", () -> "登录已失效，请重新登录".equals(Jobs.toast()));
	}

	@Test
	public void theQuickCartChoosesByShopAndEditsEachRow() throws Exception {
		MainEntryActivity main = Jobs.start();
		ShopState.User user = Jobs.signIn(ShopServer.shared(), "13800000001", "123456");
		CartTest.line(user.quickCart, "1101", "1", 1);
		CartTest.line(user.quickCart, "1103", "1", 1);
		CartTest.line(user.quickCart, "1104", "2", 2);
		user.quickCart.get(1).put("is_choose", "0");
		// 1101 (store 1) is the only chosen line at 12.80; 1103 (store 1) and two of 1104 (store
		// 2, 6.50 each) start unchosen.
		user.quickCart.get(2).put("is_choose", "0");
		Jobs.waitFor("the located city", () -> !main.getSharedPreferences("jcAddress", 0).getString("cityName", "").isEmpty());
		Jobs.click(main, R.id.iv_home_button1);
		SuperMarketActivity market = Jobs.next(main, SuperMarketActivity.class);
		Jobs.click(market, R.id.iv_search);
		ShopCartBySG cart = Jobs.next(market, ShopCartBySG.class);
		Jobs.waitFor("the quick cart", () -> text(cart, R.id.tv_total).equals("¥12.80"));

		// 选中第二个店铺：只有它的商品(2 × 6.50)
		Jobs.click(shopRow(cart, 1).findViewById(R.id.cb));
		Jobs.waitFor("the second shop chosen", () -> !text(cart, R.id.tv_total).equals("¥12.80"));
		// Choosing shop 1 adds its two bags: 12.80 + 13.00 = 25.80.
		assertEquals("¥25.80", text(cart, R.id.tv_total));

		// 先点大米的编辑，再把苹果改成2件：苹果自己进入编辑，完成时仍是选中的，之后不再编辑
		ViewGroup rows = (ViewGroup) shopRow(cart, 0).findViewById(R.id.slv_product);
		rows.getChildAt(1).findViewById(R.id.tv_edit).performClick();
		View apple = rows.getChildAt(0);
		apple.findViewById(R.id.tv_edit).performClick();
		assertEquals(View.VISIBLE, apple.findViewById(R.id.ll_count).getVisibility());
		apple.findViewById(R.id.iv_add).performClick();
		apple.findViewById(R.id.tv_edit).performClick();
		// A second apple adds 12.80 to 25.80, giving 38.60, and the row stays chosen after editing
		// ends.
		Jobs.waitFor("two apples chosen", () -> text(cart, R.id.tv_total).equals("¥38.60"));
		assertEquals("编辑", ((TextView) firstRow(cart, 0).findViewById(R.id.tv_edit)).getText().toString());

		// 第一个店铺的勾选点两次，第一次的回答到来之前：两次都按城市和店铺送到
		View box = shopRow(cart, 0).findViewById(R.id.cb);
		box.performClick();
		// The second click comes before the answer to the first, so each click has to carry the
		// city and shop on its own: first choosing the shop, which marks the 1103 line, then
		// unchoosing it, which clears the 1101 line.
		Jobs.waitQueued("the shop chosen", () -> "1".equals(user.quickCart.get(1).get("is_choose")));
		box.performClick();
		Jobs.waitFor("the shop unchosen", () -> "0".equals(user.quickCart.get(0).get("is_choose")));
	}
}
