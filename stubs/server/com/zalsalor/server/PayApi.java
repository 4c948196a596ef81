package com.zalsalor.server;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: order submission from the cart and the quick-buy cart (one order of
 * state.addOrder per store; the goods leave the cart), and payments of orders and recharges through the
 * pay services' stand-ins (stubs/sdk): a payment is kept in state.payments by its trade number, and it is
 * settled (orders paid, or the balance recharged) only when the pay service tells that it was paid.
 */
class PayApi {

	/** The delivery fee of a quick-buy order under 58 yuan, as the app shows it. */
	static final double FEE = 5, FREE_FROM = 58;

	static void register(final ShopServer server) {
		PayTask.setNotice(tradeNo -> settle(server, tradeNo));
		IWXAPI.setNotice(tradeNo -> settle(server, tradeNo));
		server.route("order/addorder", call -> submit(server.state, call, call.user().cart, "0", 0));
		server.route("order/addQuickOrder", call -> {
			List<Map<String, Object>> lines = CartApi.quickLines(server.state, call);
			double money = CartApi.money(server.state, lines);
			return submit(server.state, call, lines, "1", money > 0 && money < FREE_FROM ? FEE : 0);
		});
		server.route("order/alipay", call -> alipay(payment(server.state, call.user(), orders(server.state, call))));
		server.route("order/wxpay", call -> wxpay(payment(server.state, call.user(), orders(server.state, call))));
		server.route("order/paycallback", call -> paid(server.state, call));
		server.route("recharge/alipay", call -> alipay(payment(server.state, call.user(), recharge(call))));
		server.route("recharge/wxpay", call -> wxpay(payment(server.state, call.user(), recharge(call))));
		server.route("recharge/backpay", call -> paid(server.state, call));
	}

	/** Orders of the chosen lines, one per store, to the address addrId; answers OrderInfo: orderNo (joined by ","), totalPrice. */
	static Map<String, Object> submit(ShopState state, ShopServer.Call call, List<Map<String, Object>> lines,
			String delivery, double fee) throws ShopServer.ApiException {
		ShopState.User user = call.user();
		Map<String, Object> address = null;
		for (Map<String, Object> a : user.addresses) {
			if (String.valueOf(a.get("id")).equals(call.param("addrId"))) {
				address = a;
			}
		}
		if (address == null) {
			throw new ShopServer.ApiException("请选择收货地址");
		}
		Map<String, List<Map<String, Object>>> byStore = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> line : lines) {
			if ("1".equals(line.get("is_choose"))) {
				byStore.computeIfAbsent(String.valueOf(line.get("storeId")), k -> new ArrayList<Map<String, Object>>()).add(line);
			}
		}
		if (byStore.isEmpty()) {
			throw new ShopServer.ApiException("购物车没有可结算商品");
		}
		List<String> numbers = new ArrayList<String>();
		double total = 0;
		for (Map.Entry<String, List<Map<String, Object>>> entry : byStore.entrySet()) {
			List<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
			double money = fee;
			fee = 0;
			for (Map<String, Object> line : entry.getValue()) {
				Map<String, Object> goods = state.find("goods", "stockId", line.get("stockId"));
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("goodsName", goods.get("name"));
				item.put("price", goods.get("discountprice"));
				item.put("number", String.valueOf(line.get("qty")));
				item.put("img", goods.get("img_url"));
				content.add(item);
				money += CartApi.price(state, line) * (Integer) line.get("qty");
				user.cart.remove(line);
				user.quickCart.remove(line);
			}
			Map<String, Object> order = state.addOrder(user, state.find("stores", "storeId", entry.getKey()), content, money, delivery, address);
			numbers.add((String) order.get("orderNo"));
			total += money;
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("orderNo", String.join(",", numbers));
		info.put("totalPrice", String.format("%.2f", total));
		return info;
	}

	/** The unpaid orders of the user that orderNo names (joined by ","). */
	static List<Map<String, Object>> orders(ShopState state, ShopServer.Call call) throws ShopServer.ApiException {
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		for (String orderNo : call.require("orderNo", "订单不存在").split(",")) {
			Map<String, Object> order = null;
			for (Map<String, Object> o : state.orders) {
				if (o.get("orderNo").equals(orderNo) && o.get("userId").equals(call.user().id) && "1".equals(o.get("status"))) {
					order = o;
				}
			}
			if (order == null) {
				throw new ShopServer.ApiException("订单不存在或已支付");
			}
			orders.add(order);
		}
		return orders;
	}

	/** A recharge of the money asked. */
	static Map<String, Object> recharge(ShopServer.Call call) throws ShopServer.ApiException {
		Map<String, Object> payment = new LinkedHashMap<String, Object>();
		try {
			payment.put("money", Double.parseDouble(call.require("money", "请输入充值金额")));
		} catch (NumberFormatException e) {
			throw new ShopServer.ApiException("请输入充值金额");
		}
		if ((Double) payment.get("money") <= 0) {
			throw new ShopServer.ApiException("请输入充值金额");
		}
		return payment;
	}

	static Map<String, Object> payment(ShopState state, ShopState.User user, List<Map<String, Object>> orders) {
		Map<String, Object> payment = new LinkedHashMap<String, Object>();
		double money = 0;
		List<String> numbers = new ArrayList<String>();
		for (Map<String, Object> order : orders) {
			money += Double.parseDouble((String) order.get("totalPrice"));
			numbers.add((String) order.get("orderNo"));
		}
		payment.put("orders", numbers);
		payment.put("money", money);
		return payment(state, user, payment);
	}

	static Map<String, Object> payment(ShopState state, ShopState.User user, Map<String, Object> payment) {
		payment.put("tradeNo", "P" + System.currentTimeMillis() + state.nextId());
		payment.put("user", user);
		payment.put("paid", false);
		state.payments.put((String) payment.get("tradeNo"), payment);
		return payment;
	}

	/** AliPayOrderInfo: the trade number and the order string that the Alipay SDK pays. */
	static Map<String, Object> alipay(Map<String, Object> payment) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("tradeNo", payment.get("tradeNo"));
		info.put("orderInfo", "partner=\"shop\"&out_trade_no=\"" + payment.get("tradeNo") + "\"&subject=\"商城\"&total_fee=\""
				+ String.format("%.2f", (Double) payment.get("money")) + "\"");
		return info;
	}

	/** WxPayInfo: the prepay that the WeChat SDK pays. */
	static Map<String, Object> wxpay(Map<String, Object> payment) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("appId", "wxshop");
		info.put("partnerId", "shop");
		info.put("prepayId", payment.get("tradeNo"));
		info.put("nonceStr", Long.toHexString(System.nanoTime()));
		info.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		info.put("packageValue", "Sign=WXPay");
		info.put("sign", Integer.toHexString(payment.get("tradeNo").hashCode()));
		return info;
	}

	/** The app's check after the Alipay SDK said paid: an error until the pay service has told so. */
	static Object paid(ShopState state, ShopServer.Call call) throws ShopServer.ApiException {
		Map<String, Object> payment = state.payments.get(call.param("tradeNo"));
		if (payment == null || payment.get("user") != call.user() || !(Boolean) payment.get("paid")) {
			throw new ShopServer.ApiException("支付未完成");
		}
		return null;
	}

	/** The pay service's notice of a paid payment: its orders are paid, or the balance recharged, once. */
	@SuppressWarnings("unchecked")
	static void settle(ShopServer server, String tradeNo) {
		synchronized (server) {
			Map<String, Object> payment = server.state.payments.get(tradeNo);
			if (payment == null || (Boolean) payment.get("paid")) {
				return;
			}
			payment.put("paid", true);
			ShopState.User user = (ShopState.User) payment.get("user");
			if (payment.containsKey("orders")) {
				for (Map<String, Object> order : server.state.orders) {
					if (((List<String>) payment.get("orders")).contains(order.get("orderNo"))) {
						order.put("status", "10");
					}
				}
			} else {
				user.balance += (Double) payment.get("money");
				Map<String, Object> detail = new LinkedHashMap<String, Object>();
				detail.put("type", "充值");
				detail.put("money", String.format("%.2f", (Double) payment.get("money")));
				detail.put("time", System.currentTimeMillis());
				user.balanceDetails.add(detail);
			}
			server.log("paid " + tradeNo + " " + payment.get("money"));
		}
	}
}
