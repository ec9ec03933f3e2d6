/*
 * Request descriptor for HTTP exchange records, which pairs the "httpexchanges" path with
 * HttpExchangeResponse as its reply type.
 */
package com.branovik.system.apm.server.monitor.request;

import com.branovik.system.apm.server.monitor.response.HttpExchangeResponse;

/**
 * <pre>
 * 描述：HTTP请求记录请求
 * </pre>
 */
public class HttpExchangeRequest extends BaseRequest<HttpExchangeResponse> {

    public HttpExchangeRequest(String baseUrl, String name, String alias) {
        super(baseUrl, name, alias);
    }

    public HttpExchangeRequest() {
    }

    @Override
    public String getUrl() {
        // Fixed lowercase segment with no slash; it must match the remote path exactly, so
        // renaming it changes which endpoint is targeted.
        return "httpexchanges";
    }

    @Override
    public Class<HttpExchangeResponse> getResponseClass() {
        return HttpExchangeResponse.class;
    }
}
