/*
 * Follows goods from the cart or from an order into CashierActivity and through payment, checking
 * both the screens and the orders that the in-process ShopServer records. settle() fills the cart
 * and presses settle. The cashier then needs a pay method and a shipping address before it
 * submits. As the assertions show, the server splits a two-store cart into one order per store,
 * marks paid orders "10" and unpaid ones "1", and empties the cart once the orders exist. A
 * payment completes here after payerConfirms() on the chosen pay SDK class. In the test that skips
 * that call, the cashier reports the payment unfinished and stays open.
 */
package com.zalsalor.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalsalor.Jobs;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.MyOrderListActivity;
import com.zalsalor.activity.OrderConfirmActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SelectShippingAddress;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshListView;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** Settling the cart at the cashier, the order confirmation, and paying through the pay services' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	/**
	 * Adds one shipping address to the user's server-side list. The cashier and the order
	 * confirmation show its name once they load it.
	 */
	static void address(ShopState.User user) {
		Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("id", "7");
		address.put("name", "张三");
		address.put("mobile", "13800000001");
		address.put("province", "浙江省");
		address.put("city", "杭州市");
		address.put("street", "上城区");
		address.put("address", "延安路1号");
		address.put("lat", 30.25);
		address.put("lon", 120.17);
		address.put("status", "1");
		user.addresses.add(address);
	}

	/** The cart tab of a signed-in user with 2 apples (shop 1) and a spinach (shop 2), settled: the cashier it opens. */
	static CashierActivity settle(MainEntryActivity main, ShopState.User user) {
		// 2 × 12.80 from store 1 plus 6.50 from store 2 = 32.10.
		CartTest.line(user.cart, "1101", "1", 2);
		CartTest.line(user.cart, "1104", "2", 1);
		CartTest.openTab(main, 2);
		Jobs.waitFor("the cart", () -> CartTest.money(main).equals("¥32.10"));
		Jobs.click(main, R.id.bt_ptsettle_accounts);
		return Jobs.next(main, CashierActivity.class);
	}

	@Test
	public void paysTheChosenGoodsOfTwoShopsAtTheCashier() {
		MainEntryActivity main = Jobs.start();
		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		address(user);
		CashierActivity cashier = settle(main, user);
		Jobs.waitFor("the address", () -> Jobs.texts(cashier).contains("张三"));
		assertTrue(Jobs.texts(cashier).contains("¥32.10"));

		Jobs.click(cashier, R.id.bt_confirmPay);
		// Confirming before a pay method is picked only toasts a request to choose one.
		assertEquals("请选择支付方式", Jobs.toast());
		Jobs.click(cashier, R.id.rl_alipay);
		// Called before confirming so that this payment completes.
		PayTask.payerConfirms();
		Jobs.click(cashier, R.id.bt_confirmPay);
		// The cashier finishes itself once the payment is done.
		Jobs.waitFor("paid", cashier::isFinishing);

		assertEquals("支付成功", Jobs.toast());
		// One order per store, in cart order: the apples at 25.60, then the 6.50 goods.
		assertEquals(2, server.state.orders.size());
		assertEquals("25.60", server.state.orders.get(0).get("totalPrice"));
		assertEquals("6.50", server.state.orders.get(1).get("totalPrice"));
		for (Map<String, Object> order : server.state.orders) {
			// This cart path records delivery "0". The quick-buy path in QuickBuyTest records "1".
			assertEquals("10", order.get("status"));
			assertEquals("0", order.get("delivery"));
		}
		// Handing the cashier's result back to the launcher reloads the cart, which the server has
		// emptied.
		Jobs.returnResult(main, cashier);
		Jobs.waitFor("the emptied cart", () -> main.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anUnpaidOrderStaysUnpaidAndIsPaidLaterWithoutANewOrder() {
		MainEntryActivity main = Jobs.start();
		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		CashierActivity cashier = settle(main, user);
		Jobs.click(cashier, R.id.rl_wxpay);
		// 没有收货地址时不能提交
		Jobs.click(cashier, R.id.bt_confirmPay);
		// With WeChat pay chosen but no address, confirming is refused before any order is
		// created.
		assertEquals("请选择收货地址", Jobs.toast());
		assertTrue(server.state.orders.isEmpty());

		// 选收货地址：地址页交回选中的地址
		address(user);
		// The address is added to the server before the picker opens, so the picker's list loads
		// it.
		Jobs.click(cashier, R.id.confirm_real);
		SelectShippingAddress select = Jobs.next(cashier, SelectShippingAddress.class);
		ListView addresses = select.findViewById(R.id.lv_address);
		Jobs.waitFor("the addresses", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0);
		Jobs.clickItem(addresses, 0);
		// The picker's result carries the chosen address back, and the cashier then shows its
		// name.
		Jobs.returnResult(cashier, select);
		assertTrue(Jobs.texts(cashier).contains("张三"));
		Jobs.click(cashier, R.id.bt_confirmPay);
		// No payerConfirms() call this time, so the payment stays unfinished.
		Jobs.waitFor("not paid", () -> "支付未完成".equals(Jobs.toast()));
		assertFalse(cashier.isFinishing());
		// The orders were still created, unpaid with status "1", and the cart was already emptied,
		// so a later payment must reuse these orders.
		assertEquals(2, server.state.orders.size());
		assertEquals("1", server.state.orders.get(0).get("status"));
		assertTrue(user.cart.isEmpty());

		IWXAPI.payerConfirms();
		Jobs.click(cashier, R.id.bt_confirmPay);
		Jobs.waitFor("paid", cashier::isFinishing);
		// Paying again pays the existing orders: there are still two, and the second is now "10".
		assertEquals(2, server.state.orders.size());
		assertEquals("10", server.state.orders.get(1).get("status"));
	}

	@Test
	public void confirmsAnOrderAndPaysTheReturnedOrders() {
		// Only the server is started, with no launcher, because OrderConfirmActivity is built
		// directly below.
		ShopServer server = Jobs.server();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		address(user);
		CartTest.line(user.cart, "1101", "1", 1);
		CartTest.line(user.cart, "1102", "1", 1);
		// 没有界面打开确认订单页，这里像系统一样启动它
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class).setup().get();
		Jobs.waitFor("the address", () -> Jobs.texts(confirm).contains("张三"));
		Jobs.click(confirm, R.id.btn_suborder);
		// Submitting creates the order before the cashier opens.
		Jobs.waitFor("submitted", () -> !server.state.orders.isEmpty());
		CashierActivity cashier = Jobs.next(confirm, CashierActivity.class);
		// The cashier hides its address picker row when it comes from an existing order. The order
		// list test checks the same.
		assertEquals(View.GONE, cashier.findViewById(R.id.confirm_real).getVisibility());
		// Both goods belong to store 1, so there is one order of 12.80 + 19.90 = 32.70.
		assertTrue(Jobs.texts(cashier).contains("¥32.70"));
		Jobs.click(cashier, R.id.rl_wxpay);
		IWXAPI.payerConfirms();
		Jobs.click(cashier, R.id.bt_confirmPay);
		Jobs.waitFor("paid", cashier::isFinishing);
		assertEquals("10", server.state.orders.get(0).get("status"));
		assertEquals("32.70", server.state.orders.get(0).get("totalPrice"));
		assertTrue(user.cart.isEmpty());
	}

	@Test
	public void paysAnOrderOfTheOrderListOnlyOnce() {
		MainEntryActivity main = Jobs.start();
		ShopServer server = ShopServer.shared();
		ShopState.User user = Jobs.signIn(server, "13800000001", "123456");
		// Creates an unpaid order of 45 for store 1, with no goods lines, directly in the server
		// state. The test later reads this map's status to see the payment.
		Map<String, Object> order = server.state.addOrder(user, server.state.find("stores", "storeId", "1"),
				new java.util.ArrayList<Map<String, Object>>(), 45, "0", null);
		// 我的订单里这张订单的“付款”
		CartTest.openTab(main, 4);
		Jobs.click(main, R.id.ll_my_orders);
		MyOrderListActivity orders = Jobs.next(main, MyOrderListActivity.class);
		// The all-orders fragment holds a pull-to-refresh wrapper, and the ListView inside it
		// holds the order rows.
		ListView list = ((PullToRefreshListView) orders.getSupportFragmentManager().findFragmentById(R.id.fragment_all)
				.getView().findViewById(R.id.lvOrder)).getRefreshableView();
		Jobs.waitFor("the orders", () -> list.getAdapter() != null && list.getCount() > 0);
		// Skips the list's header views to reach the first order row, whose bt3 is the pay button.
		Jobs.click(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.bt3));
		CashierActivity cashier = Jobs.next(orders, CashierActivity.class);
		assertEquals(View.GONE, cashier.findViewById(R.id.confirm_real).getVisibility());
		// The order's 45 shows as ¥45.00.
		assertTrue(Jobs.texts(cashier).contains("¥45.00"));
		Jobs.click(cashier, R.id.rl_wxpay);
		IWXAPI.payerConfirms();
		Jobs.click(cashier, R.id.bt_confirmPay);
		Jobs.waitFor("paid", cashier::isFinishing);
		assertEquals("10", order.get("status"));

		// 列表还没有刷新，再点一次“付款”
		Jobs.click(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.bt3));
		// The stale row still offers pay, but the server refuses the already paid order and the
		// cashier stays open.
		CashierActivity again = Jobs.next(orders, CashierActivity.class);
		Jobs.click(again, R.id.rl_alipay);
		Jobs.click(again, R.id.bt_confirmPay);
		Jobs.waitFor("refused", () -> "订单不存在或已支付".equals(Jobs.toast()));
		assertFalse(again.isFinishing());
	}
}
