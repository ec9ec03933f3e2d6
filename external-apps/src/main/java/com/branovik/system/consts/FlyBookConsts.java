/*
 * Builds the endpoint URLs used to talk to the external messaging platform: OAuth token and user
 * info, tenant token, contact departments and users, batch card messages, and the login-page
 * redirect. The five base prefixes are mutable statics shared by every caller, and each getter
 * formats its URL at call time, so setBaseUrls affects only URLs built after it runs. getUnite
 * looks up the stored integration record through a manager bean on each call, and getAuthorize
 * relies on it for the app id and the callback host.
 */
package com.branovik.system.consts;

import com.branovik.base.util.AppUtil;
import com.branovik.system.enums.BaseUrlEnum;
import com.branovik.system.model.SysExternalUnite;
import com.branovik.system.persistence.manager.SysExternalUniteManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 飞书接口地址加载。
 *
 */
public class FlyBookConsts {

	public static final String METHOD_GET = "GET";
	
	public static final String METHOD_POST = "POST";
	/**
	 * 飞书URL。
	 */
	private static String OAUTH_URL = "https://passport.feishu.cn/suite/passport/oauth";
	
	private static String OPEN_APIS_AUTH_URL = "https://open.feishu.cn/open-apis/auth/v3";
	
	private static String OPEN_APIS_CONTACT_URL = "https://open.feishu.cn/open-apis/contact/v3";
	
	private static String OPEN_APIS_MESSAGE_URL = "https://open.feishu.cn/open-apis/message/v4";
	
	private static String OPEN_AUTH_URL = "https://open.feishu.cn/open-apis/authen/v1";

	/**
	 * Points the URLs above at other hosts (settings portal.platform.*, see PlatformSettings).
	 */
	public static void setBaseUrls(String passportBaseUrl, String openBaseUrl) {
		// Each suffix begins with '/', so a trailing slash on either argument would produce a
		// double slash in every URL.
		OAUTH_URL = passportBaseUrl + "/suite/passport/oauth";
		OPEN_APIS_AUTH_URL = openBaseUrl + "/open-apis/auth/v3";
		OPEN_APIS_CONTACT_URL = openBaseUrl + "/open-apis/contact/v3";
		OPEN_APIS_MESSAGE_URL = openBaseUrl + "/open-apis/message/v4";
		OPEN_AUTH_URL = openBaseUrl + "/open-apis/authen/v1";
	}

	public static SysExternalUnite getUnite() {
		return AppUtil.getBean(SysExternalUniteManager.class).getFlyBook();
	}
	
	public static String getTokenUrl() {
		return String.format("%s/token", OAUTH_URL);
	}

	public static String getUserInfoUrl() {
		return String.format("%s/userinfo", OAUTH_URL);
	}

	public static String getTenantTokenUrl() {
		return String.format("%s/tenant_access_token/internal", OPEN_APIS_AUTH_URL);
	}

	public static String getDepartmentChildrenUrl(String department_id) {
		// The page size of 50 is fixed in the query, as in the parent and user-list URLs below,
		// and department_id is inserted without encoding.
		return String.format("%s/departments/%s/children?user_id_type=user_id&department_id_type=department_id&page_size=50", OPEN_APIS_CONTACT_URL, department_id);
	}
	
	public static String getDepartmentParentUrl(String department_id) {
		return String.format("%s/departments/parent?department_id=%s&user_id_type=user_id&department_id_type=department_id&page_size=50", OPEN_APIS_CONTACT_URL, department_id);
	}

	public static String getDepartmentUrl(String department_id) {
		return String.format("%s/departments/%s?user_id_type=user_id&department_id_type=department_id", OPEN_APIS_CONTACT_URL, department_id);
	}

	public static String getUserListByDeptIdUrl(String department_id) {
		return String.format("%s/users/find_by_department?department_id=%s&user_id_type=user_id&department_id_type=department_id&page_size=50", OPEN_APIS_CONTACT_URL, department_id);
	}

	public static String createDeptUrl() {
		return String.format("%s/departments?user_id_type=user_id&department_id_type=department_id", OPEN_APIS_CONTACT_URL);
	}
	
	public static String createUserUrl() {
		return String.format("%s/users?user_id_type=user_id&department_id_type=department_id", OPEN_APIS_CONTACT_URL);
	}
	
	public static String batchSendCardUrl() {
		return String.format("%s/batch_send", OPEN_APIS_MESSAGE_URL);
	}
	
	public static String generateMenuUrl(String baseUrl, String corpId, BaseUrlEnum baseUrlEnum) throws UnsupportedEncodingException {
		// PC picks the index page; any other value, including MOBILE and null, picks home.
		String tailUrl = BaseUrlEnum.PC.equals(baseUrlEnum) ? "index" : "home";
		// A slash is added only when baseUrl lacks one, so baseUrl "x" with PC gives the tail
		// "x/index"; baseUrl must be non-null because endsWith is called on it.
		if (!baseUrl.endsWith("/")) {
			tailUrl = "/" + tailUrl;
		}
		String redirectUrl = baseUrl + "/flyBook?redirect=" + baseUrl + tailUrl;
		// The whole callback, including its own ?redirect= query, is encoded once in UTF-8 so it
		// arrives as a single redirect_uri value; corpId is appended without encoding.
		redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
	    return OPEN_AUTH_URL + "/index?redirect_uri="+redirectUrl
	    		+ "&app_id="+ corpId + "&state=branovik";
	}
	
	public static String getAuthorize(String param) throws UnsupportedEncodingException {
		SysExternalUnite unite = getUnite();
		String appId = unite.getCorpId();
		// param goes into the callback raw and is encoded only together with the rest on the next
		// line.
		String redirectUrl = unite.getBaseUrl() + "/flyBook" + "?params="+param;
		redirectUrl = URLEncoder.encode(redirectUrl, "UTF-8");
		
		return OPEN_AUTH_URL + "/index?redirect_uri=" + redirectUrl
				+ "&app_id=" + appId + "&state=branovik";
	}
	
	public static String getAuthAccessToken() {
		return String.format("%s/access_token", OPEN_AUTH_URL);
	}
	
}
