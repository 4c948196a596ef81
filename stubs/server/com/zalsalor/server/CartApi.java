package com.zalsalor.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the shopping cart (user.cart, lines keyed by stockId) and the quick-buy
 * cart (user.quickCart, lines keyed by goodsId, served by the stores of the user's city). A line holds
 * the goods' stockId, goodsId, storeId, qty and is_choose ("1" chosen); prices come from the seed goods.
 */
class CartApi {

	static void register(final ShopServer server) {
		// 加入购物车：同一库存的商品累加数量，不超过库存
		server.route("shopcart/addshopcart", call -> {
			Map<String, Object> goods = server.state.find("goods", "stockId", call.require("stockId", "商品不存在"));
			if (goods == null) {
				throw new ShopServer.ApiException("商品不存在");
			}
			add(call.user().cart, goods, call.intParam("num", 1));
			return null;
		});
		server.route("shopcart/getshopcart", call -> cart(server.state, call.user().cart, "stockId"));
		// 修改数量(type=0, num为新数量, 0为删除)，选中/取消(choose)：一件商品(stockId)或店铺(storesId, 逗号隔开)的全部商品
		server.route("shopcart/updateshopcart", call -> {
			List<Map<String, Object>> lines = call.user().cart;
			String stockId = call.param("stockId", "");
			List<String> stores = List.of(call.param("storesId", "").split(","));
			for (Iterator<Map<String, Object>> it = lines.iterator(); it.hasNext();) {
				Map<String, Object> line = it.next();
				boolean one = stockId.equals(line.get("stockId"));
				if ("0".equals(call.param("type")) && one) {
					if (call.intParam("num", 0) <= 0) {
						it.remove();
						continue;
					}
					line.put("qty", Math.min(call.intParam("num", 0), stock(server.state, line)));
				}
				if (!call.param("choose", "").isEmpty() && (one || stockId.isEmpty() && stores.contains(line.get("storeId")))) {
					line.put("is_choose", call.param("choose"));
				}
			}
			return cart(server.state, lines, "stockId");
		});
		// 购物车里商品的件数
		server.route("shopcart/getcartnum", call -> {
			int count = 0;
			for (Map<String, Object> line : call.user().cart) {
				count += (Integer) line.get("qty");
			}
			return String.valueOf(count);
		});
		// 在店里扫商品条码加入购物车
		server.route("store/addCartByScan", call -> {
			String globalNo = call.require("globalNo", "未识别到商品条码");
			for (Map<String, Object> goods : server.state.seedList("goods")) {
				if (globalNo.equals(goods.get("globalNo")) && goods.get("storeid").equals(call.param("storeId"))) {
					add(call.user().cart, goods, 1);
					return null;
				}
			}
			throw new ShopServer.ApiException("本店没有该商品");
		});

		// 即时购商品详情：按商品id，或按扫到的条码在本城市的网点里找
		server.route("goods/quickdetail", call -> {
			Map<String, Object> goods = quickGoods(server.state, call);
			Map<String, Object> detail = new LinkedHashMap<String, Object>();
			for (String key : new String[] {"goodsId", "name", "img_url", "discountprice", "spec", "storeNum"}) {
				detail.put(key, goods.get(key));
			}
			return detail;
		});
		server.route("shopcart/addquickcart", call -> {
			Map<String, Object> goods = quickGoods(server.state, call);
			add(call.user().quickCart, goods, call.intParam("num", 1));
			return null;
		});
		server.route("shopcart/getquickcart", call -> cart(server.state, quickLines(server.state, call), "goodsId"));
		// 即时购：num为新数量(0为删除)，choose为选中状态；没有goodsId时对店铺(storesId, 逗号隔开)或本城市的全部商品
		server.route("shopcart/updatequickcart", call -> {
			String goodsId = call.param("goodsId", "");
			String stores = call.param("storesId", "");
			for (Map<String, Object> line : quickLines(server.state, call)) {
				if (!goodsId.isEmpty() && !goodsId.equals(line.get("goodsId"))
						|| !stores.isEmpty() && !List.of(stores.split(",")).contains(line.get("storeId"))) {
					continue;
				}
				if (!call.param("num", "").isEmpty()) {
					if (call.intParam("num", 0) <= 0) {
						call.user().quickCart.remove(line);
						continue;
					}
					line.put("qty", Math.min(call.intParam("num", 0), stock(server.state, line)));
				}
				if (!call.param("choose", "").isEmpty()) {
					line.put("is_choose", call.param("choose"));
				}
			}
			return cart(server.state, quickLines(server.state, call), "goodsId");
		});
	}

	static void add(List<Map<String, Object>> lines, Map<String, Object> goods, int num) throws ShopServer.ApiException {
		Map<String, Object> line = null;
		for (Map<String, Object> l : lines) {
			if (l.get("stockId").equals(goods.get("stockId"))) {
				line = l;
			}
		}
		int qty = (line == null ? 0 : (Integer) line.get("qty")) + Math.max(num, 1);
		if (qty > Integer.parseInt(String.valueOf(goods.get("storeNum")))) {
			throw new ShopServer.ApiException("库存不足");
		}
		if (line == null) {
			line = new LinkedHashMap<String, Object>();
			line.put("stockId", goods.get("stockId"));
			line.put("goodsId", goods.get("goodsId"));
			line.put("storeId", goods.get("storeid"));
			line.put("is_choose", "1");
			lines.add(line);
		}
		line.put("qty", qty);
	}

	static int stock(ShopState state, Map<String, Object> line) {
		return Integer.parseInt(String.valueOf(state.find("goods", "stockId", line.get("stockId")).get("storeNum")));
	}

	/** The goods of a quick-buy call (goodsId, or the scanned globalNo), sold by a store of its city. */
	static Map<String, Object> quickGoods(ShopState state, ShopServer.Call call) throws ShopServer.ApiException {
		for (Map<String, Object> goods : state.seedList("goods")) {
			Map<String, Object> store = state.find("stores", "storeId", goods.get("storeid"));
			boolean match = call.param("goodsId", "").isEmpty() ? goods.get("globalNo").equals(call.param("globalNo"))
					: goods.get("goodsId").equals(call.param("goodsId"));
			if (match && store.get("city").equals(call.param("city"))) {
				return goods;
			}
		}
		throw new ShopServer.ApiException("当前城市没有该商品");
	}

	/** The user's quick-buy lines whose store is in the call's city. */
	static List<Map<String, Object>> quickLines(ShopState state, ShopServer.Call call) throws ShopServer.ApiException {
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> line : call.user().quickCart) {
			if (state.find("stores", "storeId", line.get("storeId")).get("city").equals(call.param("city"))) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** The money of the chosen lines. */
	static double money(ShopState state, List<Map<String, Object>> lines) {
		double money = 0;
		for (Map<String, Object> line : lines) {
			if ("1".equals(line.get("is_choose"))) {
				money += price(state, line) * (Integer) line.get("qty");
			}
		}
		return money;
	}

	static double price(ShopState state, Map<String, Object> line) {
		return Double.parseDouble(String.valueOf(state.find("goods", "stockId", line.get("stockId")).get("discountprice")));
	}

	/** The cart as the app parses it: count, money of the chosen goods, and the goods by store and by key. */
	static Map<String, Object> cart(ShopState state, List<Map<String, Object>> lines, String key) {
		Map<String, Object> shops = new LinkedHashMap<String, Object>();
		int count = 0;
		for (Map<String, Object> line : lines) {
			Map<String, Object> goods = state.find("goods", "stockId", line.get("stockId"));
			@SuppressWarnings("unchecked")
			Map<String, Object> shop = (Map<String, Object>) shops.get(line.get("storeId"));
			if (shop == null) {
				Map<String, Object> store = state.find("stores", "storeId", line.get("storeId"));
				shop = new LinkedHashMap<String, Object>();
				shop.put("name", store.get("storeName"));
				shop.put("is_choose", "1");
				shop.put("address", store.get("address"));
				shop.put("mobile", store.get("linkMobile"));
				shops.put(String.valueOf(line.get("storeId")), shop);
			}
			if (!"1".equals(line.get("is_choose"))) {
				shop.put("is_choose", "0");
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("is_self", "1");
			item.put("is_choose", line.get("is_choose"));
			item.put("qty", String.valueOf(line.get("qty")));
			item.put("price", goods.get("discountprice"));
			item.put("active_id", "");
			item.put("name", goods.get("name"));
			item.put("img_url", goods.get("img_url"));
			item.put("store_num", goods.get("storeNum"));
			shop.put(String.valueOf(line.get(key)), item);
			count += (Integer) line.get("qty");
		}
		Map<String, Object> cart = new LinkedHashMap<String, Object>();
		cart.put("count", String.valueOf(count));
		cart.put("money", String.format("%.2f", money(state, lines)));
		cart.put("data", shops);
		return cart;
	}
}
