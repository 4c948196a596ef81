package com.zalsalor.server;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's state, in memory: the seed data of seed.json (categories, stores, goods, areas,
 * coupons, ...; its keys are the entity field names that the app parses), the registered users with what
 * each has (cart, addresses, favourites, coupons, balance, messages) and the orders.
 */
public class ShopState {

	/** Seed data by name, as read from seed.json: lists of objects keyed by entity field names. */
	public final Map<String, Object> seed;
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, User> sessions = new HashMap<String, User>();
	/** SMS codes sent, by mobile number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** SMS codes that passed the check, by mobile number (registration then goes on without the code). */
	public final Map<String, String> checkedCodes = new HashMap<String, String>();
	public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	/** Payments asked of the pay services, by trade number: user, money, orders (their orderNo) or none for a recharge, paid. */
	public final Map<String, Map<String, Object>> payments = new HashMap<String, Map<String, Object>>();
	private int mNextId = 1000;

	ShopState(String baseUrl) {
		try (InputStream in = ShopState.class.getResourceAsStream("seed.json")) {
			// the seed's images ("img/...") are served by this server
			String json = new String(ShopServer.readAll(in), StandardCharsets.UTF_8);
			seed = ShopServer.GSON.fromJson(json.replace("\"img/", "\"" + baseUrl + "img/"),
					new TypeToken<Map<String, Object>>() { }.getType());
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	/** One registered user and what is kept for it. */
	public static class User {
		public final String id;
		public final String mobile;
		public String password;
		public String payPassword;
		public final Map<String, Object> profile = new LinkedHashMap<String, Object>();
		public final List<Map<String, Object>> cart = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> quickCart = new ArrayList<Map<String, Object>>();
		/** Shipping addresses, with the keys of AddressInfo (id, name, mobile, province, city, street, address, lat, lon, status "1" = default). */
		public final List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
		/** Favourites, with the keys of FavoritesInfo and the goodsId. */
		public final List<Map<String, Object>> favourites = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> redPackets = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> balanceDetails = new ArrayList<Map<String, Object>>();
		public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		/** Wisdom logistics requests sent, with the form's keys (sender, senderphone, receiver, ..., goodsname, goodssize, remark). */
		public final List<Map<String, Object>> logistics = new ArrayList<Map<String, Object>>();
		public double balance;

		User(String id, String mobile, String password) {
			this.id = id;
			this.mobile = mobile;
			this.password = password;
		}
	}

	public User addUser(String mobile, String password) {
		User user = new User(String.valueOf(nextId()), mobile, password);
		users.put(mobile, user);
		return user;
	}

	/** A new session of the user; its id is the "sid" cookie. */
	public String signIn(User user) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user);
		return sid;
	}

	public int nextId() {
		return mNextId++;
	}

	/**
	 * A new order of the user, kept in {@link #orders}. Its keys: orderNo, userId, storeId, shopName,
	 * status (the order code that the app reads: "1" unpaid, "10" paid, "-3" awaiting the shop, "11" to
	 * ship, "12" to receive, "20" received, "21" evaluated), totalPrice (money as text), delivery ("1"
	 * delivered, "0" pick-up only), content (the goods, each with goodsName, price, number, img),
	 * address (the AddressInfo it goes to, or null), created (milliseconds).
	 */
	public Map<String, Object> addOrder(User user, Map<String, Object> store, List<Map<String, Object>> content,
			double total, String delivery, Map<String, Object> address) {
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("orderNo", String.valueOf(System.currentTimeMillis()) + nextId());
		order.put("userId", user.id);
		order.put("storeId", store.get("storeId"));
		order.put("shopName", store.get("storeName"));
		order.put("status", "1");
		order.put("totalPrice", String.format("%.2f", total));
		order.put("delivery", delivery);
		order.put("content", content);
		// 订单里存下单时地址的副本，之后改地址不影响已下的单
		order.put("address", address == null ? null : new LinkedHashMap<String, Object>(address));
		order.put("created", System.currentTimeMillis());
		orders.add(order);
		return order;
	}

	/** A list of the seed data, e.g. seedList("goods"). */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> seedList(String name) {
		Object list = seed.get(name);
		return list == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) list;
	}

	/** The seed object of the list whose key has the value, or null. */
	public Map<String, Object> find(String list, String key, Object value) {
		for (Map<String, Object> item : seedList(list)) {
			if (value != null && String.valueOf(value).equals(String.valueOf(item.get(key)))) {
				return item;
			}
		}
		return null;
	}
}
