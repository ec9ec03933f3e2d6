/*
 * Request descriptor for JVM figures, which pairs the "jvm" path with JvmInfoResponse as its reply
 * type.
 */
package com.branovik.system.apm.server.monitor.request;

import com.branovik.system.apm.server.monitor.response.JvmInfoResponse;

/**
 * <pre>
 * 描述：jvm请求
 * </pre>
 */
public class JvmInfoRequest extends BaseRequest<JvmInfoResponse> {

    public JvmInfoRequest(String baseUrl, String name, String alias) {
        super(baseUrl, name, alias);
    }

    public JvmInfoRequest() {

    }

    @Override
    public String getUrl() {
        // Relative segment only; the base URL, name and alias come from the three-argument
        // constructor.
        return "jvm";
    }

    @Override
    public Class<JvmInfoResponse> getResponseClass() {
        return JvmInfoResponse.class;
    }
}
