package com.zalsalor.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalsalor.Jobs;
import com.zalsalor.activity.CashierActivity;
import com.zalsalor.activity.EvaluationActivity;
import com.zalsalor.activity.MyOrderListActivity;
import com.zalsalor.activity.OrderListDetailActivity;
import com.zalsalor.activity.R;
import com.zalsalor.activity.SearchByOrderActivity;
import com.zalsalor.activity.ThanksEvaluationActivity;
import com.zalsalor.activity.TrackActivity;
import com.zalsalor.base.view.pulltorefresh.PullToRefreshListView;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.server.ShopServer;
import com.zalsalor.server.ShopState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My orders, opened from the my tab: the lists by state, their buttons, paying at the cashier, the detail,
 * the track, evaluating, searching. The orders are made on the server's state as the cart's SubmitOrder
 * makes them (or through the cart); the shop's side (accepting, shipping) has no actor in the app, so a
 * test moves an order's status there.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private MainEntryActivity main;
	private ShopServer server;
	private ShopState.User user;

	@Before
	public void setUp() {
		main = Jobs.start();
		server = ShopServer.shared();
		// Each test signs in before it makes orders, because order() adds them to this user.
		user = Jobs.signIn(server, "13800000001", "123456");
	}

	@Test
	public void ordersByStateOnTheirTabs() {
		// Statuses as the tabs show them: "1" to pay, "-3" to accept, "11" to ship, "12" to
		// receive, "20" done, and "-1" cancelled.
		order("1", "1", 25.6, "红富士苹果", "12.80", 2);
		order("2", "-3", 19.9, "赣南脐橙", "19.90", 1);
		order("1", "11", 12.8, "红富士苹果", "12.80", 1);
		order("2", "12", 39.8, "赣南脐橙", "19.90", 2);
		order("1", "20", 12.8, "红富士苹果", "12.80", 1);
		order("1", "-1", 12.8, "红富士苹果", "12.80", 1);
		ShopState.User other = server.state.addUser("13800000002", "123456");
		// Another user's order must not show on any of this user's lists.
		server.state.addOrder(other, server.state.find("stores", "storeId", "1"), new ArrayList<Map<String, Object>>(), 1, "1", null);

		// "my orders" of the my tab: all of mine but the cancelled one, newest first
		MyOrderListActivity orders = open(R.id.ll_my_orders).get();
		ListView all = list(orders, R.id.fragment_all);
		// Six orders of this user, minus the cancelled one, give 5 rows.
		assertEquals(5, all.getCount());
		List<String> texts = Jobs.texts(all);
		for (String state : new String[] {"交易成功", "待收货", "待发货", "待接单", "待付款"}) {
			assertTrue(state, texts.indexOf(state) >= 0);
		}
		// The done order was made after the unpaid one, so newest first puts it higher.
		assertTrue(texts.indexOf("交易成功") < texts.indexOf("待付款"));
		assertTrue(texts.containsAll(List.of("湖滨便利店", "武林生鲜超市", "共2件宝贝", "￥39.80", "确认收货", "评价", "付款")));

		// its shortcuts open on the tab of a state: to pay, to be accepted, to be shipped, to receive
		int[] shortcuts = {R.id.ll_waitfk, R.id.ll_waitjd, R.id.ll_waitfh, R.id.ll_waitsh};
		int[] tabs = {R.id.fragment_wait_pay, R.id.fragment_wait_jd, R.id.fragment_wait_send, R.id.fragment_delivery};
		String[][] shown = {{"待付款", "红富士苹果", "取消订单", "付款"}, {"待接单", "赣南脐橙"}, {"待发货", "红富士苹果"},
				{"武林生鲜超市", "待收货", "赣南脐橙", "×2", "确认收货"}};
		for (int i = 0; i < shortcuts.length; i++) {
			orders = open(shortcuts[i]).get();
			// A shortcut shows its state's tab and hides the all-orders one. Each state's tab
			// holds exactly one order.
			assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.fragment_all).isHidden());
			assertFalse(orders.getSupportFragmentManager().findFragmentById(tabs[i]).isHidden());
			ListView tab = list(orders, tabs[i]);
			assertEquals(1, tab.getCount());
			assertTrue(Jobs.texts(tab).containsAll(List.of(shown[i])));
		}
	}

	@Test
	public void pagesByPullingUpAndDown() {
		// Twelve orders with pages of 10. Page 1 is 商品11 down to 商品2, and pulling up adds 商品1 and
		// 商品0.
		for (int i = 0; i < 12; i++) {
			order("1", "1", 12.8, "商品" + i, "12.80", 1);
		}
		MyOrderListActivity orders = open(R.id.ll_my_orders).get();
		ListView all = list(orders, R.id.fragment_all);
		PullToRefreshListView lvOrder = (PullToRefreshListView) all.getParent();
		assertEquals(10, all.getCount());
		assertTrue(Jobs.texts(all).contains("商品11"));

		pull(lvOrder, false);
		Jobs.waitFor("page 2", () -> all.getCount() == 12);
		assertTrue(Jobs.texts(all).contains("商品0"));
		pull(lvOrder, false);
		// A third page is empty: the list toasts and keeps its 12 rows.
		Jobs.waitFor("no page 3", () -> "没有更多数据了！".equals(Jobs.toast()));
		assertEquals(12, all.getCount());

		order("1", "1", 12.8, "新商品", "12.80", 1);
		// Pulling down loads page 1 only, so the 12 rows become 10, with the newest order on top.
		pull(lvOrder, true);
		Jobs.waitFor("page 1 again", () -> all.getCount() == 10);
		assertTrue(Jobs.texts(row(all, 0)).contains("新商品"));
	}

	@Test
	public void listButtonsActOnTheServer() {
		order("1", "1", 25.6, "红富士苹果", "12.80", 2);
		Map<String, Object> second = order("2", "1", 19.9, "赣南脐橙", "19.90", 1);
		Map<String, Object> shipped = order("2", "12", 39.8, "赣南脐橙", "19.90", 2);
		MyOrderListActivity orders = open(R.id.ll_my_orders).get();
		ListView all = list(orders, R.id.fragment_all);

		// confirm receipt (newest first: the shipped one is on top)
		Jobs.click(row(all, 0).findViewById(R.id.bt3));
		Jobs.waitFor("confirmed", () -> "确认收货成功！".equals(Jobs.toast()));
		assertEquals("20", shipped.get("status"));
		assertEquals(2, all.getCount());

		// cancel the unpaid one of store 2
		Jobs.click(row(all, 0).findViewById(R.id.bt2));
		Jobs.waitFor("cancelled", () -> "订单已取消".equals(Jobs.toast()));
		assertEquals("-1", second.get("status"));
		assertEquals(1, all.getCount());

		// pulled down, the list is the server's again: the received order is now to evaluate
		pull((PullToRefreshListView) all.getParent(), true);
		Jobs.waitFor("reloaded", () -> all.getCount() == 2);
		assertTrue(Jobs.texts(row(all, 0)).containsAll(List.of("交易成功", "评价")));
		Jobs.click(row(all, 0).findViewById(R.id.bt3));
		EvaluationActivity evaluation = Jobs.next(orders, EvaluationActivity.class);
		assertEquals(shipped.get("orderNo"), evaluation.getIntent().getStringExtra("orderId"));
		assertEquals("赣南脐橙", evaluation.getIntent().getStringExtra("goodsName"));
	}

	@Test
	public void unpaidOrdersOfTheCartArePaidFromTheListToPay() {
		// the cart's goods of two shops, settled at the cashier but not paid: two orders to pay
		user.addresses.add(address());
		// Stock 1101 ×2 of store 1 and stock 1104 ×1 of store 2: 2 × 12.80 + 6.50 gives the ¥32.10
		// the cart must show.
		for (String[] goods : new String[][] {{"1101", "1", "2"}, {"1104", "2", "1"}}) {
			Map<String, Object> line = new LinkedHashMap<String, Object>();
			line.put("stockId", goods[0]);
			line.put("storeId", goods[1]);
			line.put("qty", Integer.valueOf(goods[2]));
			line.put("is_choose", "1");
			user.cart.add(line);
		}
		tab(2);
		TextView money = main.findViewById(R.id.tv_ptshopcart_money);
		Jobs.waitFor("the cart", () -> "¥32.10".equals(money.getText().toString()));
		Jobs.click(main, R.id.bt_ptsettle_accounts);
		CashierActivity cashier = Jobs.next(main, CashierActivity.class);
		Jobs.waitFor("the address", () -> Jobs.texts(cashier).contains("张三"));
		Jobs.click(cashier, R.id.rl_wxpay);
		Jobs.click(cashier, R.id.bt_confirmPay);
		// The WeChat payment is expected not to complete, which leaves both settled orders unpaid.
		Jobs.waitFor("not paid", () -> "支付未完成".equals(Jobs.toast()));

		// "to pay" of the my tab, newest first: the spinach of shop 2 is paid at the cashier
		ActivityController<MyOrderListActivity> controller = open(R.id.ll_waitfk);
		MyOrderListActivity orders = controller.get();
		ListView toPay = list(orders, R.id.fragment_wait_pay);
		assertEquals(2, toPay.getCount());
		assertTrue(Jobs.texts(row(toPay, 0)).containsAll(List.of("武林生鲜超市", "有机菠菜", "¥6.50", "×1", "￥6.50")));
		// Paying from the list toasts that this order is self pickup only, and opens a cashier
		// with confirm_real hidden.
		Jobs.click(row(toPay, 0).findViewById(R.id.bt3));
		assertEquals("该订单只支持自提", Jobs.toast());
		CashierActivity again = Jobs.next(orders, CashierActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.confirm_real).getVisibility());
		assertTrue(Jobs.texts(again).contains("¥6.50"));
		Jobs.click(again, R.id.rl_alipay);
		// Called before the pay button. After it, the cashier is expected to finish and the order
		// to turn "10".
		PayTask.payerConfirms();
		Jobs.click(again, R.id.bt_confirmPay);
		Jobs.waitFor("paid", again::isFinishing);
		// Expects the store 2 order at index 1 of the server's orders.
		assertEquals("10", server.state.orders.get(1).get("status"));

		// back on the list, which loads again: the apples of shop 1 are left to pay
		controller.pause().resume();
		Jobs.waitFor("reloaded", () -> toPay.getCount() == 1);
		assertTrue(Jobs.texts(toPay).containsAll(List.of("湖滨便利店", "红富士苹果", "×2", "￥25.60")));

		// all orders, pulled down: the paid one, and its detail
		Jobs.click(orders, R.id.rb_all);
		ListView all = list(orders, R.id.fragment_all);
		pull((PullToRefreshListView) all.getParent(), true);
		Jobs.waitFor("paid on the list", () -> Jobs.texts(row(all, 0)).contains("已付款"));
		assertTrue(Jobs.texts(row(all, 1)).contains("待付款"));
		OrderListDetailActivity detail = detail(orders, all);
		Jobs.waitFor("detail", () -> Jobs.texts(detail).contains("已付款"));
		assertTrue(Jobs.texts(detail).containsAll(List.of("武林生鲜超市", "有机菠菜", "×1", "¥6.50", "+¥0.00", "张三",
				"13900000000", "浙江省杭州市西湖区文三路1号")));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_Confirm_receipt).getVisibility());
	}

	@Test
	public void detailPaysAndCancels() {
		// 2 × 12.80 + 19.90 gives the ¥45.50 of goods. Adding the +¥5.00 shown in the detail makes
		// the ¥50.50 total.
		Map<String, Object> order = order("1", "1", 50.5, "红富士苹果", "12.80", 2, "赣南脐橙", "19.90", 1);
		MyOrderListActivity orders = open(R.id.ll_my_orders).get();
		ListView all = list(orders, R.id.fragment_all);
		OrderListDetailActivity detail;
		// 付款, tapped before the detail is back: the cashier of this order
		synchronized (server) {
			detail = detail(orders, all);
			Jobs.click(detail, R.id.btn_Confirm_receipt);
		}
		CashierActivity cashier = Jobs.next(detail, CashierActivity.class);
		assertEquals(View.GONE, cashier.findViewById(R.id.confirm_real).getVisibility());
		assertTrue(Jobs.texts(cashier).contains("¥50.50"));

		Jobs.waitFor("detail", () -> Jobs.texts(detail).contains("待付款"));
		List<String> texts = Jobs.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(List.of(String.valueOf(order.get("orderNo")), "湖滨便利店",
				"0571-87000001", "杭州市上城区延安路260号", "张三", "13900000000", "浙江省杭州市西湖区文三路1号",
				"红富士苹果", "×2", "赣南脐橙", "¥19.90", "¥45.50", "+¥5.00", "¥50.50", "取消订单", "付款")));
		// not handed to a courier: no track
		assertEquals(View.GONE, detail.findViewById(R.id.btn_order_detail_track).getVisibility());

		Jobs.click(detail, R.id.btn_Confirm_receiptToo);
		Jobs.waitFor("cancelled", detail::isFinishing);
		assertEquals("订单已取消", Jobs.toast());
		assertEquals("-1", order.get("status"));
	}

	@Test
	public void detailTracksTheCourierAndConfirmsReceipt() {
		Map<String, Object> order = order("2", "12", 39.8, "赣南脐橙", "19.90", 2);
		order.put("couriername", "李师傅");
		order.put("courierPhone", "13700000000");
		// The expected date and time are formatted in the default time zone, so the test does not
		// depend on the zone.
		order.put("shipped", 1700000000000L);
		MyOrderListActivity orders = open(R.id.ll_waitsh).get();
		OrderListDetailActivity detail = detail(orders, list(orders, R.id.fragment_delivery));
		Jobs.waitFor("detail", () -> detail.findViewById(R.id.btn_order_detail_track).isShown());

		Jobs.click(detail, R.id.btn_order_detail_track);
		TrackActivity track = Jobs.next(detail, TrackActivity.class);
		Jobs.waitFor("track", () -> Jobs.texts(track).contains("李师傅"));
		String[] shipped = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)).split(" ");
		assertTrue(Jobs.texts(track).containsAll(List.of("配送追踪", "13700000000", shipped[0], shipped[1])));
		Jobs.click(track, R.id.ll_track_phone);
		Intent dial = shadowOf(track).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000000", dial.getDataString());

		assertTrue(Jobs.texts(detail).contains("确认收货"));
		Jobs.click(detail, R.id.btn_Confirm_receipt);
		Jobs.waitFor("received", detail::isFinishing);
		assertEquals("确认收货成功！", Jobs.toast());
		assertEquals("20", order.get("status"));
	}

	@Test
	public void evaluatedOrderLeavesTheListToEvaluate() {
		Map<String, Object> older = order("1", "20", 12.8, "红富士苹果", "12.80", 1);
		Map<String, Object> newer = order("2", "20", 39.8, "赣南脐橙", "19.90", 2);
		ActivityController<MyOrderListActivity> controller = open(R.id.ll_my_orders);
		MyOrderListActivity orders = controller.get();
		Jobs.click(orders, R.id.rb_evaluation);
		ListView toEvaluate = list(orders, R.id.fragment_evaluation);
		assertEquals(2, toEvaluate.getCount());

		Jobs.click(row(toEvaluate, 0).findViewById(R.id.bt3));
		EvaluationActivity evaluation = Jobs.next(orders, EvaluationActivity.class);
		assertTrue(Jobs.texts(evaluation).containsAll(List.of("赣南脐橙", "19.90")));
		// no stars given: the screen asks for them and sends nothing
		Jobs.click(evaluation, R.id.bt_evaluation);
		assertEquals("请选择商品评分！！", Jobs.toast());
		assertEquals("20", newer.get("status"));

		rate(evaluation, 5, 4, 3);
		Jobs.type(evaluation, R.id.et_inputContent, "送货很快&包装好");
		Jobs.click(evaluation, R.id.bt_evaluation);
		Jobs.waitFor("evaluated", evaluation::isFinishing);
		// Evaluating finishes with result code 1000.
		assertEquals(1000, shadowOf(evaluation).getResultCode());
		assertEquals("21", newer.get("status"));
		// The three ratings map to goods, service and on-time stars in that order, and the & of
		// the comment is kept as typed.
		assertEquals(Map.of("goodsstar", 5, "servicestar", 4, "ontimestar", 3, "comment", "送货很快&包装好"), newer.get("evaluation"));
		ThanksEvaluationActivity thanks = Jobs.next(evaluation, ThanksEvaluationActivity.class);
		Jobs.click(thanks, R.id.tv_complete);
		assertTrue(thanks.isFinishing());

		// back on my orders, the list to evaluate is the server's again
		controller.pause().resume();
		Jobs.waitFor("reloaded", () -> toEvaluate.getCount() == 1);
		assertTrue(Jobs.texts(toEvaluate).contains("红富士苹果"));
		assertEquals("20", older.get("status"));
	}

	// nothing in the app opens SearchByOrderActivity: started as the system would
	@Test
	public void searchShowsTheHistoryAndCancels() {
		SearchByOrderActivity search = Robolectric.buildActivity(SearchByOrderActivity.class).setup().get();
		// The screen shows exactly these three texts.
		assertEquals(List.of("取消", "面包", "面包"), Jobs.texts(search));
		Jobs.click(search, R.id.tvCancel);
		assertTrue(search.isFinishing());
	}

	// A button that a list still shows after the order moved on is refused by the server; the row stays.

	@Test
	public void staleButtonsAreRefused() {
		Map<String, Object> unpaid = order("1", "1", 12.8, "红富士苹果", "12.80", 1);
		Map<String, Object> received = order("2", "20", 19.9, "赣南脐橙", "19.90", 1);
		MyOrderListActivity orders = open(R.id.ll_my_orders).get();
		ListView all = list(orders, R.id.fragment_all);

		// paid at the cashier meanwhile: no longer cancelled
		unpaid.put("status", "10");
		// Row 1 is the older, unpaid order. Its status is now "10", so the cancel is refused and
		// the row stays.
		Jobs.click(row(all, 1).findViewById(R.id.bt2));
		Jobs.waitFor("refused", () -> "订单已付款，不能取消".equals(Jobs.toast()));
		assertEquals("10", unpaid.get("status"));
		assertEquals(2, all.getCount());

		// the list of all orders is not reloaded after an evaluation: a second one is refused
		for (int time = 0; time < 2; time++) {
			Jobs.click(row(all, 0).findViewById(R.id.bt3));
			EvaluationActivity evaluation = Jobs.next(orders, EvaluationActivity.class);
			rate(evaluation, 5, 5, 5);
			Jobs.click(evaluation, R.id.bt_evaluation);
			Jobs.waitFor("answer", () -> evaluation.isFinishing() || "订单已完成，不能评价".equals(Jobs.toast()));
			assertEquals(time == 0, evaluation.isFinishing());
		}
		assertEquals("21", received.get("status"));
	}

	// Back on my orders, the lists to pay and to evaluate start at page 1 again; a list pulled down after its
	// orders moved on is emptied.
	@Test
	public void reloadedListsShowEachOrderOnce() {
		List<Map<String, Object>> made = new ArrayList<Map<String, Object>>();
		// Twelve orders to pay and twelve to evaluate fill two pages each. The three extra
		// statuses give one row on each of their tabs.
		for (int i = 0; i < 12; i++) {
			made.add(order("1", "1", 12.8, "商品" + i, "12.80", 1));
			made.add(order("1", "20", 12.8, "商品" + i, "12.80", 1));
		}
		for (String state : new String[] {"-3", "11", "12"}) {
			made.add(order("1", state, 12.8, "红富士苹果", "12.80", 1));
		}
		ActivityController<MyOrderListActivity> controller = open(R.id.ll_my_orders);
		MyOrderListActivity orders = controller.get();
		int[][] tabs = {{R.id.rb_wait_pay, R.id.fragment_wait_pay}, {R.id.rb_evaluation, R.id.fragment_evaluation},
				{R.id.rb_wait_jd, R.id.fragment_wait_jd}, {R.id.rb_wait_send, R.id.fragment_wait_send},
				{R.id.rb_wait_delivery, R.id.fragment_delivery}, {R.id.rb_all, R.id.fragment_all}};
		for (int i = 0; i < 2; i++) {
			Jobs.click(orders, tabs[i][0]);
			ListView tab = list(orders, tabs[i][1]);
			pull((PullToRefreshListView) tab.getParent(), false);
			Jobs.waitFor("page 2", () -> tab.getCount() == 12);
		}
		// After resuming, both reloaded lists must hold page 1 alone: 10 rows, not 12, and no
		// repeats.
		controller.pause().resume();
		Jobs.waitFor("page 1 again", () -> list(orders, R.id.fragment_wait_pay).getCount() == 10
				&& list(orders, R.id.fragment_evaluation).getCount() == 10);

		for (Map<String, Object> order : made) {
			// Every order cancelled. Each tab still shows its old rows until it is pulled down,
			// then it must empty.
			order.put("status", "-1");
		}
		for (int[] ids : tabs) {
			Jobs.click(orders, ids[0]);
			ListView tab = list(orders, ids[1]);
			assertTrue(tab.getCount() > 0);
			pull((PullToRefreshListView) tab.getParent(), true);
			Jobs.waitFor("emptied", () -> tab.getCount() == 0);
		}
	}

	// Answers that come after the list changed remove their own orders; a detail offers what its order's state allows.

	@Test
	public void answersRemoveTheirOwnOrders() throws Exception {
		order("1", "10", 12.8, "红富士苹果", "12.80", 1);
		Map<String, Object> shipped = order("2", "12", 39.8, "赣南脐橙", "19.90", 2);
		Map<String, Object> unpaid = order("1", "1", 25.6, "红富士苹果", "12.80", 2);
		MyOrderListActivity orders = open(R.id.ll_my_orders).get();
		ListView all = list(orders, R.id.fragment_all);
		// Opens the detail of the shipped order first. Further down, the paid order's detail must
		// not carry its receipt button over.
		Jobs.clickItem((ListView) row(all, 1).findViewById(R.id.lvOrderProduct), 0);
		Jobs.next(orders, OrderListDetailActivity.class);

		// the top one cancelled and the next one confirmed before the first answer is handled
		View cancel = row(all, 0).findViewById(R.id.bt2);
		View confirm = row(all, 1).findViewById(R.id.bt3);
		cancel.performClick();
		// The cancel has reached the server before the confirm is tapped. Each answer must still
		// remove its own order, leaving only the paid one.
		Jobs.waitQueued("cancelled", () -> "-1".equals(unpaid.get("status")));
		confirm.performClick();
		Jobs.waitFor("both answered", () -> all.getCount() == 1);
		assertEquals("20", shipped.get("status"));
		assertTrue(Jobs.texts(row(all, 0)).contains("已付款"));
		// the paid one's detail, opened after the shipped one's, offers no receipt
		OrderListDetailActivity detail = detail(orders, all);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_Confirm_receipt).getVisibility());
	}

	/** An order of the store (goods as name, price, number), at the given status. */
	private Map<String, Object> order(String storeId, String status, double total, Object... goods) {
		List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < goods.length; i += 3) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("goodsName", goods[i]);
			item.put("price", goods[i + 1]);
			item.put("number", goods[i + 2]);
			item.put("img", server.baseUrl() + "img/red.png");
			content.add(item);
		}
		Map<String, Object> order = server.state.addOrder(user, server.state.find("stores", "storeId", storeId), content,
				total, "1", address());
		order.put("status", status);
		return order;
	}

	/** The user's default address, as the address screens keep it. */
	private static Map<String, Object> address() {
		Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("id", "7");
		address.put("name", "张三");
		address.put("mobile", "13900000000");
		address.put("province", "浙江省");
		address.put("city", "杭州市");
		address.put("street", "西湖区");
		address.put("address", "文三路1号");
		address.put("status", "1");
		return address;
	}

	private void tab(int index) {
		Jobs.click(((TabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(index));
	}

	/** My orders, opened from the my tab: its "my orders" entry, or a shortcut to the tab of a state. */
	private ActivityController<MyOrderListActivity> open(int entry) {
		tab(4);
		Jobs.click(main, entry);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the activity from the started intent, so the test holds the controller for pause
		// and resume.
		return Robolectric.buildActivity(MyOrderListActivity.class, intent).setup();
	}

	/** The rows of a state's tab, once its first page came. */
	private static ListView list(MyOrderListActivity orders, int fragment) {
		View view = orders.getSupportFragmentManager().findFragmentById(fragment).getView();
		ListView list = ((PullToRefreshListView) view.findViewById(R.id.lvOrder)).getRefreshableView();
		// The adapter is set once the first page has arrived.
		Jobs.waitFor("orders", () -> list.getAdapter() != null);
		return list;
	}

	/** The row on the screen at that position (scrolled to it). */
	private static View row(ListView list, int position) {
		// Scrolls to the row and runs the main looper so it gets laid out. getChildAt counts from
		// the first visible row.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Opens the detail by tapping the first goods of the first order. */
	private static OrderListDetailActivity detail(MyOrderListActivity orders, ListView list) {
		Jobs.clickItem((ListView) row(list, 0).findViewById(R.id.lvOrderProduct), 0);
		return Jobs.next(orders, OrderListDetailActivity.class);
	}

	private static void rate(EvaluationActivity evaluation, int goods, int service, int delivery) {
		((RatingBar) evaluation.findViewById(R.id.rb_grade)).setRating(goods);
		((RatingBar) evaluation.findViewById(R.id.rb_attitude)).setRating(service);
		((RatingBar) evaluation.findViewById(R.id.rb_delivery)).setRating(delivery);
	}

	/** A finger pulling the list down from its top or up from its end, past the loading row, then letting go. */
	private static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// A pull only takes at the list's top or end, so the list is first scrolled there.
		row(list, down ? 0 : list.getCount() - 1);
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// Each move first passes the touch slop by 1 px, then goes 400 px further. With a slop of
		// 8, a pull down runs y, y+9, y+418, y+418.
		float step = (down ? 1 : -1) * (ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1);
		float[] ys = {y, y + step, y + step * 2 + (down ? 400 : -400), y + step * 2 + (down ? 400 : -400)};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], x, ys[i], 0);
			view.dispatchTouchEvent(event);
			// Each obtained event is recycled once dispatched.
			event.recycle();
		}
	}
}
