/*
 * Builds DingTalk API URLs from a host that PlatformSettings can replace at startup; each getter
 * reads the host at call time, so a later setBaseUrl affects later URLs.
 */
package com.branovik.system.consts;

/**
 * 钉钉接口地址；主机取设置 portal.platform.ding-base-url（见 PlatformSettings）
 */
public class DingTalkConsts {

	private static String baseUrl = "https://oapi.dingtalk.com";

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	public static String getTokenUrl() {
		return baseUrl + "/gettoken";
	}

	public static String getCreateOrgUrl() {
		return baseUrl + "/topapi/v2/department/create";
	}

	public static String getDepartmentListUrl() {
		return baseUrl + "/department/list";
	}
}
