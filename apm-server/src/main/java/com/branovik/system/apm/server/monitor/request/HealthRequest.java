/*
 * Request descriptor for a health check, which pairs the "health" path with HealthResponse as the
 * type its reply is read into.
 */
package com.branovik.system.apm.server.monitor.request;

import com.branovik.system.apm.server.monitor.response.HealthResponse;

/**
 * <pre>
 * 描述：健康值请求
 * </pre>
 */
public class HealthRequest extends BaseRequest<HealthResponse> {

    public HealthRequest() {
    }

    public HealthRequest(String baseUrl, String name, String alias) {
        super(baseUrl, name, alias);
    }

    @Override
    public String getUrl() {
        // Fixed relative segment with no leading slash; the base URL given to the constructor is
        // held by BaseRequest.
        return "health";
    }

    @Override
    public Class<HealthResponse> getResponseClass() {
        return HealthResponse.class;
    }
}
