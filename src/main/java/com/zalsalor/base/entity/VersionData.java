/*
 * Version check response whose nested VersionInfo describes the newer release: notes, update type,
 * download address and version number, all as strings. The forced-update flag is a string as well,
 * so callers decide which values count as forced.
 */
package com.zalsalor.base.entity;

/**
 * 版本检查
 */
public class VersionData extends BaseEntity {

	private VersionInfo data;

	public VersionInfo getData() {
		return data;
	}

	/**
	 * 新版本信息
	 */
	public static class VersionInfo {

		private String content; // 更新说明
		private String type; // 是否强制更新
		private String url; // 下载地址
		private String version; // 版本号

		public String getContent() {
			return content;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}
	}
}
