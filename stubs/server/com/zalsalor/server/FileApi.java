package com.zalsalor.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the server stand-in: static pages (the service page, the user agreement, a goods description),
 * the placeholder images of the seed data (img/*.png beside this file), the images that users upload and
 * the newest version's package.
 */
class FileApi {

	static final Map<String, byte[]> UPLOADS = new HashMap<String, byte[]>();

	static void register(final ShopServer server) {
		server.route("page/index.html", call -> page("便民服务", "服务页面"));
		server.route("page/regagreement.html", call -> page("用户协议", "注册即表示同意本协议。"));
		server.route("goods/description", call -> {
			Map<String, Object> goods = server.state.find("goods", "goodsId", call.param("id", call.param("goodsId")));
			return page("商品介绍", goods == null ? "" : String.valueOf(goods.get("name")));
		});
		for (String name : new String[] {"red", "green", "blue", "orange"}) {
			server.route("img/" + name + ".png", call -> image("img/" + name + ".png"));
		}
		// 用户上传的图片(头像)
		server.route("upload/image", call -> {
			byte[] bytes = UPLOADS.get(call.param("name"));
			if (bytes == null) {
				throw new ShopServer.ApiException("no upload " + call.param("name"));
			}
			return new ShopServer.Raw(bytes, "image/jpeg");
		});
		// 最新版本的安装包：一个只写着版本号的占位包
		server.route("app/download", call -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(String.valueOf(((Map<?, ?>) server.state.seed.get("version")).get("version")).getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new ShopServer.ApiException(e.toString());
			}
			return new ShopServer.Raw(bytes.toByteArray(), "application/vnd.android.package-archive");
		});
	}

	static ShopServer.Raw page(String title, String text) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>" + text + "</p></body></html>";
		return new ShopServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}

	static ShopServer.Raw image(String resource) throws ShopServer.ApiException {
		try (InputStream in = FileApi.class.getResourceAsStream(resource)) {
			return new ShopServer.Raw(ShopServer.readAll(in), "image/png");
		} catch (IOException | NullPointerException e) {
			throw new ShopServer.ApiException("no image " + resource);
		}
	}
}
