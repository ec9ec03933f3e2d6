package com.branovik.system.apm.server.services;

import com.branovik.system.apm.core.model.HttpExchangeInfo;
import com.branovik.system.apm.server.monitor.model.TotalInfo;
import com.branovik.system.apm.server.monitor.response.HealthResponse;
import com.branovik.system.apm.server.monitor.response.JvmInfoResponse;
import com.branovik.system.apm.server.monitor.response.RedisInfoResponse;
import com.branovik.system.apm.server.monitor.response.ServerInfoResponse;

import java.util.List;

/**
 * 监控接口
 */
public interface MonitorService {
    /**
     * 获取全部指标信息
     * @return
     */
    TotalInfo getTotalInfo();

    /**
     * 获取健康指标信息
     * @return
     */
    List<HealthResponse> getHealth();

    /**
     * 获取Jvm指标信息
     * @return
     */
    List<JvmInfoResponse> getJvmInfo();

    /**
     * 获取服务器指标
     * @return
     */
    List<ServerInfoResponse> getServerInfo();

    /**
     * 获取redis指标
     * @return
     */
    List<RedisInfoResponse> getRedisInfo();

    /**
     * 获取http接口访问指标
     * @return
     */
    List<HttpExchangeInfo> getHttpExchangeInfo();
}
