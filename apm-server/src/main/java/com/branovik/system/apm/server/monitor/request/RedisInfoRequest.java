/*
 * Request descriptor for Redis figures, which pairs the "redis" path with RedisInfoResponse as its
 * reply type.
 */
package com.branovik.system.apm.server.monitor.request;

import com.branovik.system.apm.server.monitor.response.RedisInfoResponse;

/**
 * <pre>
 * 描述：Redis请求
 * </pre>
 */
public class RedisInfoRequest extends BaseRequest<RedisInfoResponse>{

    public RedisInfoRequest() {
    }

    public RedisInfoRequest(String baseUrl, String name, String alias) {
        super(baseUrl, name, alias);
    }

    @Override
    public String getUrl() {
        // Fixed relative segment with no leading slash, combined with the base URL passed to
        // BaseRequest.
        return "redis";
    }

    @Override
    public Class<RedisInfoResponse> getResponseClass() {
        return RedisInfoResponse.class;
    }
}
