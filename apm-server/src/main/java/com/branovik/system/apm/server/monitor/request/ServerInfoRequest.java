/*
 * Request descriptor for server figures, which pairs the "server" path with ServerInfoResponse as
 * its reply type.
 */
package com.branovik.system.apm.server.monitor.request;

import com.branovik.system.apm.server.monitor.response.ServerInfoResponse;

/**
 * <pre>
 * 描述：Serverinfo请求
 * </pre>
 */
public class ServerInfoRequest extends BaseRequest<ServerInfoResponse> {

    public ServerInfoRequest() {
    }

    public ServerInfoRequest(String baseUrl, String name, String alias) {
        super(baseUrl, name, alias);
    }

    @Override
    public String getUrl() {
        // Fixed relative segment; the class token below must stay consistent with the generic type
        // argument.
        return "server";
    }

    @Override
    public Class<ServerInfoResponse> getResponseClass() {
        return ServerInfoResponse.class;
    }
}
