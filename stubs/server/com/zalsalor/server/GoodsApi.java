package com.zalsalor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the server stand-in: goods, categories and stores of the seed data, by the user's place. */
class GoodsApi {

	/** 列表每页的条数 */
	static final int PAGE_SIZE = 5;

	/** 超市的九个商品楼层 */
	static final String[] FLOORS = {"gone", "gtwo", "gthree", "gfour", "gfive", "gsix", "gseven", "geight", "gnine"};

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
				} else if ("9".equals(type)) {
					// 超市楼层：每层是一个分类下本城网点的商品
					@SuppressWarnings("unchecked")
					Map<String, Object> floors = (Map<String, Object>) sections.get(type);
					for (String floor : FLOORS) {
						List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
						for (Map<String, Object> item : floors.containsKey(floor)
								? search(state, stores, null, (String) floors.get(floor), null) : goods) {
							Map<String, Object> info = new LinkedHashMap<String, Object>();
							info.put("id", item.get("goodsId"));
							info.put("name", item.get("name"));
							info.put("img_url", item.get("img_url"));
							info.put("discountprice", item.get("discountprice"));
							goods.add(info);
						}
						config.put(floor, goods);
					}
				} else if (sections.get(type) instanceof Map) {
					// 超市的轮播、入口、推荐图（6、7、8）
					config.putAll(castMap(sections.get(type)));
				} else if (sections.containsKey(type)) {
					config.put(type, sections.get(type));
				}
			}
			return config;
		});

		// 分类：一级不分城市，二级、三级只列本城网点有商品的
		server.route("cat/searchlist", call -> categories(server.state, call.param("parentId", "0"), null));
		server.route("cat/searchlist2", call -> categories(server.state, call.require("parentId", "分类不存在"), storesIn(server.state, call.param("city"))));
		server.route("cat/searchlist3", call -> categories(server.state, call.require("parentId", "分类不存在"), storesIn(server.state, call.param("city"))));

		// 热门分类
		server.route("goods/hotcat", call -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Object id : (List<?>) server.state.seed.get("hotcat")) {
				Map<String, Object> cat = server.state.find("categories", "id", id);
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("goodsid", cat.get("id"));
				info.put("entertainment", cat.get("name"));
				info.put("img", cat.get("img_url"));
				list.add(info);
			}
			return list;
		});

		// 本城商品：按关键字、分类、类型（3 热卖，4 全部，5 预售）查，分页
		server.route("goods/searchlist", call -> {
			ShopState state = server.state;
			List<Map<String, Object>> stores = storesIn(state, call.param("city"));
			if ("5".equals(call.param("type"))) {
				Map<String, Object> presell = new LinkedHashMap<String, Object>();
				presell.put("list", items(state, search(state, stores, null, catId(call), "presell")));
				presell.put("top", state.seed.get("presellTop"));
				return presell;
			}
			String tag = "3".equals(call.param("type")) ? "hot" : null;
			return page(items(state, search(state, stores, given(call.param("keyword")), catId(call), tag)), call);
		});
		server.route("store/searchgoodslist", call -> page(items(server.state, search(server.state,
				storesIn(server.state, call.param("city")), given(call.param("keyword")), null, null)), call));

		// 网点的信息和商品：按关键字或二级分类查，分页
		server.route("store/getGoodslist", call -> {
			Map<String, Object> store = store(server.state, call.param("storeId"));
			List<Map<String, Object>> stores = Collections.singletonList(store);
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("name", store.get("storeName"));
			info.put("dist", "" + store.get("street") + store.get("address"));
			info.put("time", store.get("time"));
			info.put("pic", store.get("pic"));
			info.put("goodsList", page(items(server.state, search(server.state, stores, given(call.param("keywords")),
					given(call.param("catSecondId")), null)), call));
			return info;
		});

		// 网点的一级分类，及一级分类下的二级分类（有商品的）；parentId 是分类自己的id
		server.route("user/getstorecatlist", call -> storeCategories(server.state, store(server.state, call.param("storeId")), "0"));
		server.route("user/getstorecatsecondlist", call -> storeCategories(server.state,
				store(server.state, call.param("storeId")), call.require("parentId", "请选择分类")));

		// 附近的网点：本城的，由近到远，分页
		server.route("store/getNearlist", call -> {
			double lat = Double.parseDouble(call.param("lat", "0"));
			double lon = Double.parseDouble(call.param("lon", "0"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> store : storesIn(server.state, call.param("city"))) {
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("storeId", store.get("storeId"));
				info.put("storeName", store.get("storeName"));
				info.put("distance", distance(lat, lon, (Double) store.get("lat"), (Double) store.get("lon")));
				info.put("address", "" + store.get("street") + store.get("address"));
				info.put("linkMobile", store.get("linkMobile"));
				list.add(info);
			}
			list.sort((a, b) -> Long.compare((Long) a.get("distance"), (Long) b.get("distance")));
			return page(list, call);
		});

		// 商品详情
		server.route("goods/detail", call -> {
			Map<String, Object> goods = server.state.find("goods", "stockId", call.param("stockid"));
			if (goods == null || !goods.get("storeid").equals(call.param("storeid"))) {
				throw new ShopServer.ApiException("商品不存在");
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			for (String key : new String[] {"goodsId", "name", "img_url", "discountprice", "spec", "storeNum"}) {
				info.put(key, goods.get(key));
			}
			return info;
		});

		// 收藏商品，存成收藏列表的一项
		server.route("fav/addfav", call -> {
			ShopState.User user = call.user();
			Map<String, Object> goods = server.state.find("goods", "stockId", call.param("stockId"));
			if (goods == null || !goods.get("goodsId").equals(call.param("goodsid"))) {
				throw new ShopServer.ApiException("商品不存在");
			}
			for (Map<String, Object> fav : user.favourites) {
				if (fav.get("stockId").equals(goods.get("stockId"))) {
					throw new ShopServer.ApiException("已收藏过该商品");
				}
			}
			Map<String, Object> fav = new LinkedHashMap<String, Object>();
			fav.put("goodsId", goods.get("goodsId"));
			fav.put("stockId", goods.get("stockId"));
			fav.put("storeid", goods.get("storeid"));
			fav.put("name", goods.get("name"));
			fav.put("discountprice", goods.get("discountprice"));
			fav.put("img_url", goods.get("img_url"));
			fav.put("storeNum", goods.get("storeNum"));
			fav.put("storeName", store(server.state, goods.get("storeid")).get("storeName"));
			user.favourites.add(fav);
			return null;
		});

		// 我常买：用户订单里买过的商品，买得多的在前，分页
		server.route("user/buyhistory", call -> {
			ShopState.User user = call.user();
			Map<Map<String, Object>, Integer> bought = new LinkedHashMap<Map<String, Object>, Integer>();
			for (Map<String, Object> order : server.state.orders) {
				if (!user.id.equals(order.get("userId"))) {
					continue;
				}
				for (Object line : (List<?>) order.get("content")) {
					Map<String, Object> goods = server.state.find("goods", "name", castMap(line).get("goodsName"));
					if (goods != null) {
						bought.merge(goods, Integer.parseInt(String.valueOf(castMap(line).get("number"))), Integer::sum);
					}
				}
			}
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>(bought.keySet());
			goods.sort((a, b) -> bought.get(b) - bought.get(a));
			return page(items(server.state, goods), call);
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

	/** The goods of these stores whose name holds the keyword, in the category (or below it) and with the tag; null matches all. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> search(ShopState state, List<Map<String, Object>> stores, String keyword, String catId, String tag) {
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : state.seedList("goods")) {
			boolean inStore = false;
			for (Map<String, Object> store : stores) {
				inStore |= store.get("storeId").equals(item.get("storeid"));
			}
			if (inStore && (keyword == null || ((String) item.get("name")).contains(keyword))
					&& (catId == null || under(state, (String) item.get("catId"), catId))
					&& (tag == null || ((List<Object>) item.get("tags")).contains(tag))) {
				goods.add(item);
			}
		}
		return goods;
	}

	/** Whether the category is the given one or lies below it. */
	static boolean under(ShopState state, String catId, String ancestor) {
		for (Map<String, Object> cat = state.find("categories", "id", catId); cat != null;
				cat = state.find("categories", "id", cat.get("parentId"))) {
			if (cat.get("id").equals(ancestor)) {
				return true;
			}
		}
		return false;
	}

	/** The children of a category; with stores, only those under which the stores have goods. */
	static List<Map<String, Object>> categories(ShopState state, String parentId, List<Map<String, Object>> stores) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> cat : state.seedList("categories")) {
			if (cat.get("parentId").equals(parentId)
					&& (stores == null || !search(state, stores, null, (String) cat.get("id"), null).isEmpty())) {
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("id", cat.get("id"));
				info.put("name", cat.get("name"));
				info.put("img_url", cat.get("img_url"));
				list.add(info);
			}
		}
		return list;
	}

	/** A store's categories under the parent, as NearStoreCatInfo (parentId is the category's own id). */
	static List<Map<String, Object>> storeCategories(ShopState state, Map<String, Object> store, String parentId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> cat : categories(state, parentId, Collections.singletonList(store))) {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("parentId", cat.get("id"));
			info.put("name", cat.get("name"));
			list.add(info);
		}
		return list;
	}

	static Map<String, Object> store(ShopState state, Object storeId) throws ShopServer.ApiException {
		Map<String, Object> store = state.find("stores", "storeId", storeId);
		if (store == null) {
			throw new ShopServer.ApiException("网点不存在");
		}
		return store;
	}

	/**
	 * Goods as the lists show them (the keys of CatgoryInfo and GoodsListInfo); count is the sales figure,
	 * how many of the goods the paid orders hold (an order is paid unless it is "1" unpaid or "-1" cancelled).
	 */
	static List<Map<String, Object>> items(ShopState state, List<Map<String, Object>> goods) {
		Map<Object, Integer> sold = new LinkedHashMap<Object, Integer>();
		for (Map<String, Object> order : state.orders) {
			if (!"1".equals(order.get("status")) && !"-1".equals(order.get("status"))) {
				for (Object line : (List<?>) order.get("content")) {
					sold.merge(castMap(line).get("goodsName"), Integer.parseInt(String.valueOf(castMap(line).get("number"))), Integer::sum);
				}
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : goods) {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			for (String key : new String[] {"goodsId", "stockId", "storeid", "name", "discountprice", "img_url", "unit"}) {
				info.put(key, item.get(key));
			}
			info.put("count", String.valueOf(sold.getOrDefault(item.get("name"), 0)));
			list.add(info);
		}
		return list;
	}

	/** The page "pageNum" (from 1) of the list; past the end it is empty. */
	static <T> List<T> page(List<T> list, ShopServer.Call call) {
		int from = (call.intParam("pageNum", 1) - 1) * PAGE_SIZE;
		return from < 0 || from >= list.size() ? new ArrayList<T>()
				: new ArrayList<T>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
	}

	/** A parameter that the app sent, or null: the app sends a field that it never set as "null". */
	static String given(String value) {
		return value == null || value.isEmpty() || "null".equals(value) ? null : value;
	}

	/** The category asked for; "0" (the root) is every category. */
	static String catId(ShopServer.Call call) {
		String catId = given(call.param("catId"));
		return "0".equals(catId) ? null : catId;
	}

	/** Metres between two places (haversine). */
	static long distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> castMap(Object value) {
		return (Map<String, Object>) value;
	}
}
