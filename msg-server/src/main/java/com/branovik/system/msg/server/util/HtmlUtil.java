/*
 * Stateless static helpers over HTML strings.
 */
package com.branovik.system.msg.server.util;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

/**
 * HTML 工具类
 */
public class HtmlUtil {

    private HtmlUtil() {
    }

    /**
     * 第一个超链接的地址，没有时为空串
     */
    public static String getUrl(String html) {
        if (StrUtil.isEmpty(html)) {
            return "";
        }
        String url = ReUtil.get("<a\\s[^>]*href\\s*=\\s*[\"']([^\"']+)[\"']", html, 1);
        return url == null ? "" : url;
    }

    /**
     * 去掉 HTML 标签
     */
    public static String takeOutHtmlTag(String html) {
        return html == null ? null : cn.hutool.http.HtmlUtil.cleanHtmlTag(html).trim();
    }
}
