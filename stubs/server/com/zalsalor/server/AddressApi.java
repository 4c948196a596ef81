package com.zalsalor.server;

/** Part of the server stand-in: the user's shipping addresses and the areas to choose them from. */
class AddressApi {

	static void register(final ShopServer server) {
		// 收货地址列表，默认地址在前
		server.route("member/selectAddress", call -> {
			ShopState.User user = call.user();
			java.util.List<java.util.Map<String, Object>> list = new java.util.ArrayList<java.util.Map<String, Object>>(user.addresses);
			list.sort((a, b) -> "1".equals(b.get("status")) ? 1 : "1".equals(a.get("status")) ? -1 : 0);
			return list;
		});
	}
}
