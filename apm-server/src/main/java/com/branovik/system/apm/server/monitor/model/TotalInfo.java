/*
 * Mutable container that groups five lists of monitoring results under one object. The setters
 * store the given list reference as is, and each list stays null until set.
 */
package com.branovik.system.apm.server.monitor.model;

import com.branovik.system.apm.core.model.HttpExchangeInfo;
import com.branovik.system.apm.server.monitor.response.HealthResponse;
import com.branovik.system.apm.server.monitor.response.JvmInfoResponse;
import com.branovik.system.apm.server.monitor.response.RedisInfoResponse;
import com.branovik.system.apm.server.monitor.response.ServerInfoResponse;

import java.util.List;

/**
 * Each list is independent, so nothing ties the element at one index in healths to the same
 * position in jvmInfos or any other list; match entries by name or alias instead.
 */
public class TotalInfo {
    private List<HealthResponse> healths;
    private List<JvmInfoResponse> jvmInfos;
    private List<ServerInfoResponse> serverInfos;
    private List<RedisInfoResponse> redisInfos;
    /**
     * Unlike the other four lists, this one holds the core HttpExchangeInfo model rather than a
     * response type from this package.
     */
    private List<HttpExchangeInfo> httpExchanges;

    public List<HealthResponse> getHealths() {
        return healths;
    }

    public void setHealths(List<HealthResponse> healths) {
        this.healths = healths;
    }

    public List<JvmInfoResponse> getJvmInfos() {
        return jvmInfos;
    }

    public void setJvmInfos(List<JvmInfoResponse> jvmInfos) {
        this.jvmInfos = jvmInfos;
    }

    public List<ServerInfoResponse> getServerInfos() {
        return serverInfos;
    }

    public void setServerInfos(List<ServerInfoResponse> serverInfos) {
        this.serverInfos = serverInfos;
    }

    public List<RedisInfoResponse> getRedisInfos() {
        return redisInfos;
    }

    public void setRedisInfos(List<RedisInfoResponse> redisInfos) {
        this.redisInfos = redisInfos;
    }

    public List<HttpExchangeInfo> getHttpExchanges() {
        return httpExchanges;
    }

    public void setHttpExchanges(List<HttpExchangeInfo> httpExchanges) {
        this.httpExchanges = httpExchanges;
    }
}
