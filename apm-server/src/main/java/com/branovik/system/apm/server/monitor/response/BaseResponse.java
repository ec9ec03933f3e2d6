/*
 * Write-only contract through which code stamps identity and liveness onto any reply object.
 */
package com.branovik.system.apm.server.monitor.response;

/**
 * <pre>
 * 描述：基础接口
 * </pre>
 */
public interface BaseResponse {

    void setName(String name);

    void setAlias(String alias);

    void setAlive(boolean alive);
}
