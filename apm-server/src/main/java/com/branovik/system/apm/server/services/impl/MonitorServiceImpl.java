/*
 * Queries every registered application for health, JVM, server, Redis and HTTP exchange metrics.
 * Each getter re-reads the application list from the manager and builds a request of the matching
 * kind from the application's domains, name and alias. It then hands that request to the monitor
 * client together with two callbacks that write the application's status back by id: 1 from the
 * success handler and 0 from the exception handler. getTotalInfo chains the five getters, and the
 * HTTP exchange getter flattens the per-application results into a single list.
 */
package com.branovik.system.apm.server.services.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.system.apm.core.model.HttpExchangeInfo;
import com.branovik.system.apm.server.monitor.client.MonitorClient;
import com.branovik.system.apm.server.monitor.manager.SysMonitorApplicationManager;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;
import com.branovik.system.apm.server.monitor.model.TotalInfo;
import com.branovik.system.apm.server.monitor.request.HealthRequest;
import com.branovik.system.apm.server.monitor.request.HttpExchangeRequest;
import com.branovik.system.apm.server.monitor.request.JvmInfoRequest;
import com.branovik.system.apm.server.monitor.request.RedisInfoRequest;
import com.branovik.system.apm.server.monitor.request.ServerInfoRequest;
import com.branovik.system.apm.server.monitor.response.HealthResponse;
import com.branovik.system.apm.server.monitor.response.HttpExchangeResponse;
import com.branovik.system.apm.server.monitor.response.JvmInfoResponse;
import com.branovik.system.apm.server.monitor.response.RedisInfoResponse;
import com.branovik.system.apm.server.monitor.response.ServerInfoResponse;
import com.branovik.system.apm.server.services.MonitorService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;
import org.springframework.transaction.annotation.Transactional;

/**
 * 监控实现类
 *
 */
@RequiredArgsConstructor
public class MonitorServiceImpl implements MonitorService {
    /**
     * Runs each per-application query; the success and exception handlers built at the bottom of
     * the class are passed in with every request.
     */
    private final MonitorClient monitorClient;
    /**
     * Supplies the application list on every getter call and receives the status updates issued by
     * both handlers.
     */
    private final SysMonitorApplicationManager sysMonitorApplicationManager;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public TotalInfo getTotalInfo() {
        TotalInfo totalInfo = new TotalInfo();
        // Each getter fetches the application list again and sends a fresh request to every
        // application, so one call here makes five queries per application.
        totalInfo.setHealths(this.getHealth());
        totalInfo.setJvmInfos(this.getJvmInfo());
        totalInfo.setRedisInfos(this.getRedisInfo());
        totalInfo.setServerInfos(this.getServerInfo());
        totalInfo.setHttpExchanges(this.getHttpExchangeInfo());
        return totalInfo;
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<HealthResponse> getHealth() {
        // An empty list yields an empty result; otherwise the result holds one element per
        // application, in list order, from a list that cannot be modified.
        final List<SysMonitorApplication> applications = this.sysMonitorApplicationManager.getAll();
        return applications
                .stream()
                .map(application -> {
                    final HealthRequest request = new HealthRequest(application.getDomains(), application.getName(), application.getAlias());
                    // The handlers are created per application so that a callback updates only the
                    // row whose id matches this application.
                    return this.monitorClient.getInfo(request, this.getSuccessHandler(application), this.getExceptionHandler(application));
                }).toList();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<JvmInfoResponse> getJvmInfo() {
        // Same pattern as getHealth; only the request type, and so the response type, differs.
        final List<SysMonitorApplication> applications = this.sysMonitorApplicationManager.getAll();
        return applications
                .stream()
                .map(application -> {
                    final JvmInfoRequest request = new JvmInfoRequest(application.getDomains(), application.getName(), application.getAlias());
                    return this.monitorClient.getInfo(request, this.getSuccessHandler(application), this.getExceptionHandler(application));
                }).toList();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<ServerInfoResponse> getServerInfo() {
        final List<SysMonitorApplication> applications = this.sysMonitorApplicationManager.getAll();
        return applications
                .stream()
                .map(application -> {
                    final ServerInfoRequest request = new ServerInfoRequest(application.getDomains(), application.getName(), application.getAlias());
                    return this.monitorClient.getInfo(request, this.getSuccessHandler(application), this.getExceptionHandler(application));
                }).toList();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<RedisInfoResponse> getRedisInfo() {
        final List<SysMonitorApplication> applications = this.sysMonitorApplicationManager.getAll();
        return applications
                .stream()
                .map(application -> {
                    final RedisInfoRequest request = new RedisInfoRequest(application.getDomains(), application.getName(), application.getAlias());
                    return this.monitorClient.getInfo(request, this.getSuccessHandler(application), this.getExceptionHandler(application));
                }).toList();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<HttpExchangeInfo> getHttpExchangeInfo() {
        // Mutable accumulator, unlike the toList results of the other getters, because entries
        // from several responses are appended below.
        final List<HttpExchangeInfo> infos = new ArrayList<>();
        final List<SysMonitorApplication> applications = this.sysMonitorApplicationManager.getAll();
        // With no registered applications, no request is built and an empty list is returned.
        if (CollUtil.isEmpty(applications)) {
            return infos;
        }
        final List<HttpExchangeResponse> responses = applications
                .stream()
                .map(application -> {
                    final HttpExchangeRequest request = new HttpExchangeRequest(application.getDomains(), application.getName(), application.getAlias());
                    return this.monitorClient.getInfo(request, this.getSuccessHandler(application), this.getExceptionHandler(application));
                }).toList();
        if (CollUtil.isEmpty(responses)) {
            return infos;
        }
        responses.forEach(response -> {
            // CollUtil.isEmpty treats null as empty, so a response with no entries or a null list
            // adds nothing rather than failing in the forEach below.
            if (CollUtil.isEmpty(response.getInfos())) {
                return;
            }
            // Entries are tagged in place with their response's name so the flattened list still
            // shows their source. For example, if app A returns 3 entries and app B returns none,
            // the result holds 3 entries, all named A.
            response.getInfos().forEach(info -> info.setName(response.getName()));
            infos.addAll(response.getInfos());
        });
        return infos;
    }


    /**
     * The exception object is ignored; the handler only sets this application's status to 0
     * through a lambda update matched on its id.
     */
    private Consumer<Exception> getExceptionHandler(SysMonitorApplication application) {
        return e -> this.sysMonitorApplicationManager.update(
                Wrappers.<SysMonitorApplication>lambdaUpdate()
                        .set(SysMonitorApplication::getStatus, 0)
                        .eq(SysMonitorApplication::getId, application.getId())
        );
    }

    /**
     * Generic in T so one handler fits every response type; the response itself is ignored, and
     * this application's status is set to 1 by id.
     */
    private <T> Consumer<T> getSuccessHandler(SysMonitorApplication application) {
        return response -> this.sysMonitorApplicationManager.update(
                Wrappers.<SysMonitorApplication>lambdaUpdate()
                        .set(SysMonitorApplication::getStatus, 1)
                        .eq(SysMonitorApplication::getId, application.getId())
        );
    }

}
