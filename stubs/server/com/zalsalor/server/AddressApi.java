package com.zalsalor.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the server stand-in: the user's shipping addresses and the areas to choose them from. */
class AddressApi {

	static void register(final ShopServer server) {
		// 收货地址列表，默认地址在前
		server.route("member/selectAddress", call -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(call.user().addresses);
			list.sort((a, b) -> Boolean.compare("1".equals(b.get("status")), "1".equals(a.get("status"))));
			return list;
		});
	}
}
