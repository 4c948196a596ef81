package com.zalsalor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: the "my" tab's paths: the user's details and avatar, the counts and
 * balance, coupons and red envelopes, favourites, messages and feedback, the version check, sharing
 * and logging out.
 */
class MyApi {

	/** 收藏每页条数 */
	static final int PAGE_SIZE = 10;

	static void register(final ShopServer server) {
		// 用户详情
		server.route("user/detail", call -> AccountApi.userInfo(call.user()));
		// 修改昵称和性别
		server.route("user/updatedata", call -> {
			ShopState.User user = call.user();
			user.profile.put("nickname", call.require("nickName", "昵称不能为空"));
			user.profile.put("sex", "1".equals(call.param("sex")) ? "1" : "0");
			return null;
		});
		// 上传头像：应用把会话放在"sid"头里；存下图片，由本服务发回(FileApi的upload/image)，成功的code是1
		server.route("user/upload", call -> {
			ShopState.User user = server.state.sessions.get(call.exchange.getRequestHeaders().getFirst("sid"));
			if (user == null) {
				user = call.user();
			}
			byte[] image = call.files.get("file");
			if (image == null || image.length == 0) {
				throw new ShopServer.ApiException("请选择图片");
			}
			String name = "avatar" + user.id + "_" + server.state.nextId() + ".jpg";
			FileApi.UPLOADS.put(name, image);
			String url = server.baseUrl() + "upload/image?name=" + name;
			user.profile.put("urlavatar", url);
			return new ShopServer.Answer(1, "", url);
		});
		// 收藏数、余额和各状态的订单数
		server.route("user/searchcount", call -> {
			ShopState.User user = call.user();
			Map<String, Object> count = new LinkedHashMap<String, Object>();
			count.put("haspaypassword", user.payPassword == null ? "0" : "1");
			count.put("obligation", countOrders(server.state, user, "1"));
			count.put("waitinglist", countOrders(server.state, user, "-3"));
			count.put("noshipped", countOrders(server.state, user, "11"));
			count.put("noreceeving", countOrders(server.state, user, "12"));
			count.put("money", money(user.balance));
			count.put("collect", String.valueOf(user.favourites.size()));
			return count;
		});
		// 账户余额
		server.route("user/balance", call -> money(call.user().balance));
		// 口令领取优惠券/红包
		server.route("user/addcoupon", call -> addByCode(server, call, "coupons", call.user().coupons, "优惠券"));
		server.route("user/addred", call -> addByCode(server, call, "redpackets", call.user().redPackets, "红包"));
		// 收藏列表，分页
		server.route("fav/searchlist", call -> {
			List<Map<String, Object>> list = call.user().favourites;
			int from = Math.min((Math.max(call.intParam("pageNum", 1), 1) - 1) * PAGE_SIZE, list.size());
			return new ArrayList<Map<String, Object>>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
		});
		// 删除收藏
		server.route("fav/deletefav", call -> {
			List<Map<String, Object>> list = call.user().favourites;
			for (Map<String, Object> favourite : list) {
				if (String.valueOf(favourite.get("stockId")).equals(call.param("stockId"))
						&& String.valueOf(favourite.get("storeid")).equals(call.param("storeId"))) {
					list.remove(favourite);
					return null;
				}
			}
			throw new ShopServer.ApiException("该商品不在收藏中");
		});
		// 消息列表(type 1 系统消息)，新的在前
		server.route("user/message", call -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> message : call.user().messages) {
				if (message.get("type").equals(call.param("type", "1"))) {
					list.add(0, message);
				}
			}
			return list;
		});
		// 意见反馈：作为用户发出的消息(type 2)存下
		server.route("inform/sendmessage", call -> {
			ShopState.User user = call.user();
			addMessage(user, "2", "意见反馈", call.require("content", "请输入反馈信息"));
			server.log("feedback of " + user.mobile + ": " + call.param("content"));
			return null;
		});
		// 版本检查：应用的版本(version，或基础参数currentVersion)低于最新版本时给出新版本
		server.route("version/check", call -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> latest = (Map<String, Object>) server.state.seed.get("version");
			String current = call.param("version", call.param("currentVersion", "0"));
			if (compareVersions(String.valueOf(latest.get("version")), current) <= 0) {
				return new ShopServer.Answer(0, "当前已是最新版本", null);
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>(latest);
			info.put("url", server.baseUrl() + "app/download");
			return info;
		});
		// 分享应用：链接是最新版本的下载地址
		server.route("getshare", call -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> share = new LinkedHashMap<String, Object>((Map<String, Object>) server.state.seed.get("share"));
			share.put("link", server.baseUrl() + "app/download");
			return share;
		});
		// 退出登录
		server.route("user/loginout", call -> {
			call.signOut();
			return null;
		});
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static String countOrders(ShopState state, ShopState.User user, String status) {
		int count = 0;
		for (Map<String, Object> order : state.orders) {
			if (user.id.equals(order.get("userId")) && status.equals(order.get("status"))) {
				count++;
			}
		}
		return String.valueOf(count);
	}

	/** 按口令领取：口令须在种子数据里，且每个用户只能领一次 */
	static Object addByCode(ShopServer server, ShopServer.Call call, String seed, List<Map<String, Object>> owned,
			String what) throws ShopServer.ApiException {
		Map<String, Object> item = server.state.find(seed, "code", call.param("code", "").trim());
		if (item == null) {
			throw new ShopServer.ApiException(what + "口令无效");
		}
		if (owned.contains(item)) {
			throw new ShopServer.ApiException("该" + what + "已领取");
		}
		owned.add(item);
		return null;
	}

	static void addMessage(ShopState.User user, String type, String title, String content) {
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("type", type);
		message.put("title", title);
		message.put("content", content);
		message.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		user.messages.add(message);
	}

	/** 按点分的数字比较两个版本号 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
