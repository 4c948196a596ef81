package com.zalsalor.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the server stand-in: goods, categories and stores of the seed data, by the user's place. */
class GoodsApi {

	static void register(final ShopServer server) {
		// 首页/超市的配置：城市里没有网点时没有数据
		server.route("user/paramconfig", call -> {
			ShopState state = server.state;
			List<Map<String, Object>> stores = storesIn(state, call.param("city"));
			if (stores.isEmpty()) {
				return new LinkedHashMap<String, Object>();
			}
			Map<String, Object> config = new LinkedHashMap<String, Object>();
			@SuppressWarnings("unchecked")
			Map<String, Object> sections = (Map<String, Object>) state.seed.get("paramconfig");
			for (String type : call.param("paramType", "").split(",")) {
				if ("appgoods3F".equals(type)) {
					config.put(type, goodsIn(state, stores, "new"));
				} else if ("appgoods4F".equals(type)) {
					config.put(type, goodsIn(state, stores, "hot"));
				} else if (sections.containsKey(type)) {
					config.put(type, sections.get(type));
				}
			}
			return config;
		});
	}

	/** The stores of a city. */
	static List<Map<String, Object>> storesIn(ShopState state, String city) {
		List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> store : state.seedList("stores")) {
			if (store.get("city").equals(city)) {
				stores.add(store);
			}
		}
		return stores;
	}

	/** The goods of these stores that carry the tag. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> goodsIn(ShopState state, List<Map<String, Object>> stores, String tag) {
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : state.seedList("goods")) {
			for (Map<String, Object> store : stores) {
				if (store.get("storeId").equals(item.get("storeid")) && ((List<Object>) item.get("tags")).contains(tag)) {
					goods.add(item);
				}
			}
		}
		return goods;
	}
}
