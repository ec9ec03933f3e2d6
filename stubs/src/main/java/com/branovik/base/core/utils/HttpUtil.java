package com.branovik.base.core.utils;

import cn.hutool.core.util.StrUtil;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Stand-in for the maker's web helpers: the request of the current thread and its client IP.
 */
public class HttpUtil {

    private static final String[] IP_HEADERS = {"X-Forwarded-For", "X-Real-IP", "Proxy-Client-IP", "WL-Proxy-Client-IP"};

    private HttpUtil() {
    }

    /**
     * The request being served by this thread, or null outside a web request.
     */
    public static HttpServletRequest getRequest() {
        return RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes
                ? attributes.getRequest() : null;
    }

    /**
     * The client's address: the first address of a proxy header when one is set, else the
     * remote address of the connection.
     */
    public static String getIpAddr(HttpServletRequest request) {
        for (String header : IP_HEADERS) {
            String ip = request.getHeader(header);
            if (StrUtil.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
                return StrUtil.trim(StrUtil.subBefore(ip, ",", false));
            }
        }
        return request.getRemoteAddr();
    }
}
