package com.zalsalor.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the server stand-in: login, registration, the SMS codes (kept and logged, not sent), the
 * forgotten password and the password changes.
 */
class AccountApi {

	private static final Random RANDOM = new Random();

	static void register(final ShopServer server) {
		// 登录：成功后会话放在cookie "sid"里
		server.route("login", call -> {
			ShopState.User user = server.state.users.get(call.require("mobile", "请输入手机号"));
			if (user == null) {
				throw new ShopServer.ApiException("该手机号未注册");
			}
			if (!user.password.equals(call.param("password"))) {
				throw new ShopServer.ApiException("密码错误");
			}
			call.signIn(user);
			return userInfo(user);
		});
		// 手机号是否可注册
		server.route("user/checkmobile", call -> {
			if (server.state.users.containsKey(call.require("mobile", "请输入手机号"))) {
				throw new ShopServer.ApiException("该手机号已注册");
			}
			return null;
		});
		// 发送验证码：reg 注册，fg 忘记密码
		server.route("user/sendmobilecode", call -> {
			String mobile = call.require("mobile", "请输入手机号");
			boolean registered = server.state.users.containsKey(mobile);
			if ("reg".equals(call.param("type")) && registered) {
				throw new ShopServer.ApiException("该手机号已注册");
			}
			if ("fg".equals(call.param("type")) && !registered) {
				throw new ShopServer.ApiException("该手机号未注册");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			server.state.smsCodes.put(mobile, code);
			server.state.checkedCodes.remove(mobile);
			server.log("SMS code for " + mobile + ": " + code);
			return null;
		});
		server.route("user/checkcode", call -> {
			String mobile = call.require("mobile", "请输入手机号");
			String code = checkCode(server, mobile, call.require("code", "请输入验证码"));
			server.state.checkedCodes.put(mobile, code);
			return null;
		});
		// 注册：验证码已在上一步校验过，这里可不再带
		server.route("user/register", call -> {
			String mobile = call.require("mobile", "请输入手机号");
			String password = call.require("password", "请输入密码");
			if (server.state.users.containsKey(mobile)) {
				throw new ShopServer.ApiException("该手机号已注册");
			}
			checkCode(server, mobile, call.param("code", server.state.checkedCodes.get(mobile)));
			server.state.smsCodes.remove(mobile);
			server.state.checkedCodes.remove(mobile);
			server.state.addUser(mobile, password);
			return null;
		});
		server.route("user/forgetpassword", call -> {
			String mobile = call.require("mobile", "请输入手机号");
			ShopState.User user = server.state.users.get(mobile);
			if (user == null) {
				throw new ShopServer.ApiException("该手机号未注册");
			}
			checkCode(server, mobile, call.param("code"));
			user.password = call.require("password", "请输入密码");
			server.state.smsCodes.remove(mobile);
			server.state.checkedCodes.remove(mobile);
			return null;
		});
		server.route("user/updatepassword", call -> {
			ShopState.User user = call.user();
			if (!user.password.equals(call.param("oldPassword"))) {
				throw new ShopServer.ApiException("原密码错误");
			}
			user.password = call.require("newPassword", "请输入新密码");
			return null;
		});
		// 设置支付密码；已设置过的要带原支付密码
		server.route("user/updatepaypassword", call -> {
			ShopState.User user = call.user();
			if (user.payPassword != null && !user.payPassword.equals(call.param("password"))) {
				throw new ShopServer.ApiException("原支付密码错误");
			}
			String password = call.param("newPassword", "");
			if (!password.matches("\\d{6}")) {
				throw new ShopServer.ApiException("支付密码须为6位数字");
			}
			user.payPassword = password;
			return null;
		});
	}

	/** The code last sent to the number, if it is the given one. */
	private static String checkCode(ShopServer server, String mobile, String code) throws ShopServer.ApiException {
		if (code == null || !code.equals(server.state.smsCodes.get(mobile))) {
			throw new ShopServer.ApiException("验证码错误");
		}
		return code;
	}

	/** The keys of UserInfo, as login and user/detail give them. */
	static Map<String, Object> userInfo(ShopState.User user) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("nickname", user.profile.getOrDefault("nickname", user.mobile));
		info.put("mobile", user.mobile);
		info.put("sex", user.profile.getOrDefault("sex", "0"));
		info.put("urlavatar", user.profile.getOrDefault("urlavatar", ""));
		return info;
	}
}
