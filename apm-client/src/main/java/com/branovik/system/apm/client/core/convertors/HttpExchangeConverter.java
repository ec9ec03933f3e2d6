/*
 * Copies one Spring Boot actuator HttpExchange into the HttpExchangeInfo model. It carries over
 * the timestamp, the request method, URI, remote address and headers, the response status and
 * headers, and the time taken. A null exchange gives null.
 */
package com.branovik.system.apm.client.core.convertors;

import com.branovik.system.apm.core.model.HttpExchangeInfo;

import org.springframework.boot.actuate.web.exchanges.HttpExchange;

/**
 * 功能：http交换的转换器
 *
*/
public class HttpExchangeConverter {

    public static HttpExchangeInfo convert(HttpExchange httpExchange) {
        // 参数校验
        if (httpExchange == null) {
            // Callers must handle a null result, because a null exchange is passed through as
            // null.
            return null;
        }

        // 构建内容
        HttpExchangeInfo httpExchangeInfo = new HttpExchangeInfo();
        // The request and response parts are read here and below without null checks.
        httpExchangeInfo.setTimestamp(httpExchange.getTimestamp());
        httpExchangeInfo.setMethod(httpExchange.getRequest().getMethod());
        httpExchangeInfo.setUri(httpExchange.getRequest().getUri());
        httpExchangeInfo.setRemoteAddress(httpExchange.getRequest().getRemoteAddress());
        httpExchangeInfo.setRequestHeaders(httpExchange.getRequest().getHeaders());
        httpExchangeInfo.setStatus(httpExchange.getResponse().getStatus());
        httpExchangeInfo.setResponseHeaders(httpExchange.getResponse().getHeaders());
        httpExchangeInfo.setTimeTaken(httpExchange.getTimeTaken());
        return httpExchangeInfo;
    }

}
