package com.zalsalor.server;

/** Part of the server stand-in: the paths of this area (filled in as the jobs are). */
class AccountApi {

	static void register(ShopServer server) {
	}
}
