package com.zalsalor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the user's orders (the records of {@link ShopState#addOrder}) by state,
 * their detail, cancelling, confirming receipt, evaluating and the delivery track. Keys that this part
 * adds to an order: "couriername", "courierPhone", "shipped" (ms) when the shop hands it to a courier
 * (the shop's side has no actor in the app: whoever ships sets them with status "12"), "evaluation"
 * (the stars and comment) and "comment" (why it was cancelled). A cancelled order's status is "-1"; the
 * lists leave it out.
 */
class OrderApi {

	static final int PAGE_SIZE = 10;

	static void register(final ShopServer server) {
		// 订单列表：orderStatus为空时是全部订单，新的在前，每页PAGE_SIZE条
		// (commentStatus=0, not evaluated, is what status "20" means already: an evaluated order is "21")
		server.route("order/list", call -> {
			ShopState.User user = call.user();
			String status = call.param("orderStatus", null);
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : server.state.orders) {
				if (user.id.equals(order.get("userId")) && !"-1".equals(order.get("status"))
						&& (status == null || status.equals(order.get("status")))) {
					mine.add(0, order);
				}
			}
			int from = Math.max(call.intParam("pageNum", 1) - 1, 0) * PAGE_SIZE;
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE_SIZE, mine.size()))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("orderNo", order.get("orderNo"));
				row.put("shopName", order.get("shopName"));
				row.put("status", order.get("status"));
				row.put("totalPrice", order.get("totalPrice"));
				int total = 0;
				for (Map<String, Object> goods : content(order)) {
					total += (int) number(goods.get("number"));
				}
				row.put("total", String.valueOf(total));
				row.put("delivery", order.get("delivery"));
				row.put("content", order.get("content"));
				page.add(row);
			}
			return page;
		});
		// 订单详情
		server.route("order/detail", call -> {
			Map<String, Object> order = order(server, call, call.param("orderNo"));
			Map<String, Object> store = server.state.find("stores", "storeId", order.get("storeId"));
			Map<String, Object> detail = new LinkedHashMap<String, Object>();
			detail.put("storename", order.get("shopName"));
			detail.put("storeAddress", store == null ? "" : text(store, "city") + text(store, "street") + text(store, "address"));
			detail.put("storePhone", store == null ? "" : text(store, "linkMobile"));
			detail.put("titlestate", stateName(String.valueOf(order.get("status"))));
			@SuppressWarnings("unchecked")
			Map<String, Object> address = (Map<String, Object>) order.get("address");
			detail.put("contactperson", address == null ? "" : text(address, "name"));
			detail.put("phonenumber", address == null ? "" : text(address, "mobile"));
			detail.put("DetailedAddress", address == null ? "" : text(address, "province") + text(address, "city")
					+ text(address, "street") + text(address, "address"));
			double goodsMoney = 0;
			List<Map<String, Object>> commodities = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : content(order)) {
				goodsMoney += number(goods.get("price")) * number(goods.get("number"));
				Map<String, Object> commodity = new LinkedHashMap<String, Object>();
				commodity.put("commoditykam", goods.get("goodsName"));
				commodity.put("commodityprice", goods.get("price"));
				commodity.put("quantityGoods", String.valueOf(goods.get("number")));
				commodity.put("img", goods.get("img"));
				commodities.add(commodity);
			}
			double total = number(order.get("totalPrice"));
			detail.put("allgoodsmoney", String.format("%.2f", goodsMoney));
			detail.put("digitalnumber", order.get("orderNo"));
			detail.put("delivery", order.get("delivery"));
			detail.put("DateTime", time(order.get("created"), "yyyy-MM-dd HH:mm:ss"));
			detail.put("fFreightamount", String.format("%.2f", Math.max(total - goodsMoney, 0)));
			detail.put("realpaymentamount", order.get("totalPrice"));
			detail.put("couriername", order.get("couriername"));
			detail.put("courierPhone", order.get("courierPhone"));
			detail.put("commoditylist", commodities);
			return detail;
		});
		// 取消订单：只有待付款的订单
		server.route("order/cancelorder", call -> {
			Map<String, Object> order = order(server, call, call.param("orderId"));
			if (!"1".equals(order.get("status"))) {
				throw new ShopServer.ApiException("订单" + stateName(String.valueOf(order.get("status"))) + "，不能取消");
			}
			order.put("status", "-1");
			order.put("comment", call.param("comment", ""));
			return null;
		});
		// 确认收货：只有待收货的订单
		server.route("user/comfirmorder", call -> {
			Map<String, Object> order = order(server, call, call.param("orderNo"));
			if (!"12".equals(order.get("status"))) {
				throw new ShopServer.ApiException("订单" + stateName(String.valueOf(order.get("status"))) + "，不能确认收货");
			}
			order.put("status", "20");
			return null;
		});
		// 评价订单：收货后评价一次，商品、服务、配送准点三项评分和评价内容
		server.route("order/evaluationorder", call -> {
			Map<String, Object> order = order(server, call, call.param("orderNo"));
			if (!"20".equals(order.get("status"))) {
				throw new ShopServer.ApiException("订单" + stateName(String.valueOf(order.get("status"))) + "，不能评价");
			}
			Map<String, Object> evaluation = new LinkedHashMap<String, Object>();
			for (String star : new String[] {"goodsstar", "servicestar", "ontimestar"}) {
				evaluation.put(star, (int) number(call.param(star)));
			}
			evaluation.put("comment", call.param("comment", ""));
			order.put("evaluation", evaluation);
			order.put("status", "21");
			return null;
		});
		// 配送追踪：配送员和开始配送的时间
		server.route("user/distributiontrack", call -> {
			Map<String, Object> order = order(server, call, call.param("orderId"));
			if (order.get("courierPhone") == null) {
				throw new ShopServer.ApiException("暂没有物流信息");
			}
			Map<String, Object> track = new LinkedHashMap<String, Object>();
			track.put("couriername", order.get("couriername"));
			track.put("courierPhone", order.get("courierPhone"));
			track.put("startdate", time(order.get("shipped"), "yyyy-MM-dd"));
			track.put("starttime", time(order.get("shipped"), "HH:mm"));
			return track;
		});
	}

	/** The signed-in user's order of that number. */
	static Map<String, Object> order(ShopServer server, ShopServer.Call call, String orderNo) throws ShopServer.ApiException {
		ShopState.User user = call.user();
		for (Map<String, Object> order : server.state.orders) {
			if (order.get("orderNo").equals(orderNo) && user.id.equals(order.get("userId"))) {
				return order;
			}
		}
		throw new ShopServer.ApiException("订单不存在");
	}

	/** The order state as the app's lists name it. */
	static String stateName(String status) {
		switch (status) {
		case "1":
			return "待付款";
		case "10":
			return "已付款";
		case "-3":
			return "待接单";
		case "11":
			return "待发货";
		case "12":
			return "待收货";
		case "20":
			return "交易成功";
		case "21":
			return "已完成";
		default:
			return "已取消";
		}
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> content(Map<String, Object> order) {
		Object content = order.get("content");
		return content == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) content;
	}

	static double number(Object value) {
		try {
			return value == null ? 0 : Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String text(Map<String, Object> map, String key) {
		Object value = map.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	static String time(Object millis, String pattern) {
		return millis == null ? "" : new SimpleDateFormat(pattern).format(new Date(((Number) millis).longValue()));
	}
}
