package com.branovik.system.consts;

import com.branovik.system.enums.BaseUrlEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 企业微信接口地址
 */
public class WeChatWorkConsts {

	/**
	 * 企业微信网页授权（OAuth2）地址，由企业微信客户端打开
	 */
	private static final String OAUTH_URL = "https://open.weixin.qq.com/connect/oauth2/authorize";

	/**
	 * The menu URL of an app: WeCom's OAuth2 page that returns to baseUrl/weChatWork with the
	 * home page to open (PC: index, else home), like FlyBookConsts.generateMenuUrl.
	 */
	public static String generateMenuUrl(String baseUrl, String corpId, BaseUrlEnum baseUrlEnum) throws UnsupportedEncodingException {
		// Any value other than PC, including null, selects "home". The slash check covers only
		// this tail, so a base ending in "/" gives "//weChatWork".
		String tailUrl = BaseUrlEnum.PC.equals(baseUrlEnum) ? "index" : "home";
		if (!baseUrl.endsWith("/")) {
			tailUrl = "/" + tailUrl;
		}
		// Encoding the whole redirect keeps its "?" and "=" inside redirect_uri instead of adding
		// parameters to the authorize URL.
		String redirectUrl = URLEncoder.encode(baseUrl + "/weChatWork?redirect=" + baseUrl + tailUrl, "UTF-8");
		// The "#wechat_redirect" fragment stays after every query parameter, and state is always
		// "branovik".
		return OAUTH_URL + "?appid=" + corpId + "&redirect_uri=" + redirectUrl
				+ "&response_type=code&scope=snsapi_base&state=branovik#wechat_redirect";
	}
}
