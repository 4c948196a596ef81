package com.zalsalor.server;

/** Part of the server stand-in: the paths of this area (filled in as the jobs are). */
class OrderApi {

	static void register(ShopServer server) {
	}
}
