/*
 * Reads the client address of the HTTP request bound to the current thread.
 */
package com.branovik.system.msg.server.util;

import cn.hutool.extra.servlet.JakartaServletUtil;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 请求方 IP 工具类
 */
public class IpUtils {

    private IpUtils() {
    }

    /**
     * 当前 HTTP 请求的客户端 IP（含代理头），不在请求中时为 null
     */
    public static String getClientIp() {
        // Outside a servlet request, for example on a thread the request attributes were not bound
        // to, the attributes are absent or of another kind, and null is returned.
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes) {
            return JakartaServletUtil.getClientIP(attributes.getRequest());
        }
        return null;
    }
}
