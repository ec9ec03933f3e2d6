/*
 * Describes one metrics call to a monitored application. The shared fields say which application
 * it is and where it lives. Each subclass fixes the path and the type the reply is read into.
 */
package com.branovik.system.apm.server.monitor.request;

import lombok.Getter;
import lombok.Setter;

/**
 * <pre>
 * 描述：向被监控应用请求指标：应用地址、名称与别名，子类给出路径与返回类型
 * </pre>
 */
@Getter
@Setter
public abstract class BaseRequest<T> {

    /**
     * 应用地址，如 http://127.0.0.1:8087
     */
    private String baseUrl;

    private String name;

    private String alias;

    protected BaseRequest() {
    }

    protected BaseRequest(String baseUrl, String name, String alias) {
        this.baseUrl = baseUrl;
        this.name = name;
        this.alias = alias;
    }

    /**
     * 接在 /monitor/v1/info/ 之后的路径
     */
    public abstract String getUrl();

    /**
     * Given as a Class so the reply can be converted to T at run time, despite generic type
     * erasure.
     */
    public abstract Class<T> getResponseClass();
}
