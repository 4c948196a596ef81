package com.zalsalor.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
		// 添加收货地址
		server.route("user/addaddress", call -> {
			ShopState.User user = call.user();
			Map<String, Object> address = new LinkedHashMap<String, Object>();
			address.put("id", String.valueOf(server.state.nextId()));
			fill(user, address, call);
			user.addresses.add(address);
			return null;
		});
		// 修改收货地址
		server.route("user/updateaddress", call -> {
			ShopState.User user = call.user();
			fill(user, find(user, call.param("id")), call);
			return null;
		});
		// 删除收货地址
		server.route("user/deleteaddress", call -> {
			ShopState.User user = call.user();
			user.addresses.remove(find(user, call.param("id")));
			return null;
		});
		// 地区：parentId为0时是省，否则是该地区的下一级；回答中的parentId是该地区自己的编号，
		// 选择页把它作为下一级的parentId送回
		server.route("user/searcharea", call -> {
			String parent = call.param("parentId", "");
			List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> area : server.state.seedList("areas")) {
				if (parent.equals(area.get("parentId"))) {
					Map<String, Object> info = new LinkedHashMap<String, Object>();
					info.put("parentId", area.get("id"));
					info.put("provincialCity", area.get("provincialCity"));
					info.put("longitudeId", area.get("longitudeId"));
					info.put("latitudeId", area.get("latitudeId"));
					areas.add(info);
				}
			}
			return areas;
		});
		// 开通网点的城市：有门店的城市
		server.route("store/getCityStationList", call -> {
			List<Object> cities = new ArrayList<Object>();
			for (Map<String, Object> store : server.state.seedList("stores")) {
				if (!cities.contains(store.get("city"))) {
					cities.add(store.get("city"));
				}
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("list", cities);
			return info;
		});
		// 智慧物流：发布一条寄件需求
		server.route("iwisdompostlogistics/insertiwidom", call -> {
			ShopState.User user = call.user();
			Map<String, Object> request = new LinkedHashMap<String, Object>();
			request.put("id", String.valueOf(server.state.nextId()));
			for (String key : new String[] { "sender", "senderphone", "receiver", "receiverphone", "startarea",
					"destination", "shipDate", "goodsname", "goodssize", "remark", "city", "street" }) {
				request.put(key, call.param(key, ""));
			}
			if (!isMobile(call.param("senderphone")) || !isMobile(call.param("receiverphone"))) {
				throw new ShopServer.ApiException("手机号码格式不正确");
			}
			call.require("startarea", "请输入起始地");
			call.require("destination", "请输入目的地");
			call.require("goodsname", "请输入货物名称");
			user.logistics.add(request);
			return null;
		});
	}

	/** The user's address of that id; another user's or a deleted one is not found. */
	private static Map<String, Object> find(ShopState.User user, String id) throws ShopServer.ApiException {
		for (Map<String, Object> address : user.addresses) {
			if (address.get("id").equals(id)) {
				return address;
			}
		}
		throw new ShopServer.ApiException("收货地址不存在");
	}

	/** Sets the address from the request; a default address ("1") makes the others not default. */
	private static void fill(ShopState.User user, Map<String, Object> address, ShopServer.Call call)
			throws ShopServer.ApiException {
		String name = call.require("name", "收货人名称不能为空");
		String mobile = call.param("mobile", "").trim();
		if (!isMobile(mobile)) {
			throw new ShopServer.ApiException("手机号码格式不正确");
		}
		String detail = call.require("address", "收货地址不能为空");
		String status = "1".equals(call.param("status")) ? "1" : "0";
		if ("1".equals(status)) {
			for (Map<String, Object> other : user.addresses) {
				other.put("status", "0");
			}
		}
		address.put("name", name);
		address.put("mobile", mobile);
		address.put("province", call.param("province", ""));
		address.put("city", call.param("city", ""));
		address.put("street", call.param("street", ""));
		address.put("address", detail);
		address.put("lat", number(call.param("lat")));
		address.put("lon", number(call.param("lon")));
		address.put("status", status);
	}

	/** A mobile number: 11 digits starting with 1. */
	private static boolean isMobile(String mobile) {
		return mobile != null && mobile.trim().matches("1\\d{10}");
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
