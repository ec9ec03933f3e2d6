/*
 * Serves this client's monitoring data as GET endpoints under /monitor/v1/info. JVM, server and
 * Tomcat snapshots come from MetricsServiceUtil.getInfo, chosen by the target class; the JVM and
 * server snapshots then get their history lists from the matching repositories. Redis data and
 * health are delegated to their services, and recorded HTTP exchanges are converted one by one
 * into model objects. All collaborators are beans from the client auto-configuration, injected
 * through the constructor.
 */
package com.branovik.system.apm.client.controller;

import com.branovik.system.apm.client.core.convertors.HttpExchangeConverter;
import com.branovik.system.apm.client.core.repositories.JvmRepository;
import com.branovik.system.apm.client.core.repositories.ServerRepository;
import com.branovik.system.apm.client.core.service.HealthService;
import com.branovik.system.apm.client.core.service.MetricsServiceUtil;
import com.branovik.system.apm.client.redis.service.RedisInfoService;
import com.branovik.system.apm.core.model.HttpExchangeInfo;
import com.branovik.system.apm.core.model.HttpExchangeInfos;
import com.branovik.system.apm.core.model.JvmInfo;
import com.branovik.system.apm.core.model.RedisInfo;
import com.branovik.system.apm.core.model.ServerInfo;
import com.branovik.system.apm.core.model.TomcatInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.actuate.health.HealthComponent;
import org.springframework.boot.actuate.web.exchanges.HttpExchangeRepository;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 监控控制器
 */
@RestController
@RequestMapping("/monitor/v1/info")
@Tag(name = "资源监控", description = "对系统资源进行监控，包括jvm信息、redis信息、服务器信息、接口调用信息与健康检查")
public class MonitorClientController {

    private final RedisInfoService redisInfoService;

    /**
     * The actuator exchange repository, capped by the configured capacity, so the httpexchanges
     * endpoint returns at most that many entries.
     */
    private final HttpExchangeRepository httpExchangeRepository;

    private final HealthService healthService;

    private final JvmRepository jvmRepository;

    private final ServerRepository serverRepository;

    public MonitorClientController(RedisInfoService redisInfoService, HttpExchangeRepository httpExchangeRepository, HealthService healthService, JvmRepository jvmRepository, ServerRepository serverRepository) {
        this.redisInfoService = redisInfoService;
        this.httpExchangeRepository = httpExchangeRepository;
        this.healthService = healthService;
        this.jvmRepository = jvmRepository;
        this.serverRepository = serverRepository;
    }


    /**
     * jvm信息
     *
     * @return {@link JvmInfo}
     */
    @GetMapping("jvm")
    @Operation(summary = "jvm信息")
    public JvmInfo jvmInfo() {
        JvmInfo info = MetricsServiceUtil.getInfo(JvmInfo.class);
        // getInfo can return null; history is attached only when a snapshot exists, so a null
        // snapshot is returned as is.
        if (info != null) {
            // 添加 jvm仓库内信息
            info.setHistories(jvmRepository.findAll());
        }
        // A null return gives a response with no body, not an error.
        return info;
    }

    /**
     * get /monitor/v1/info/redis
     *
     * @return {@link RedisInfo}
     */
    @GetMapping("redis")
    @Operation(summary = "redis信息")
    public RedisInfo redisInfo() {
        // Unlike the JVM and server endpoints, the service itself combines the current Redis data
        // with its history.
        return redisInfoService.getRedisInfoWithHistory();
    }

    /**
     * 服务器信息
     *
     * @return {@link ServerInfo}
     */
    @GetMapping("server")
    @Operation(summary = "服务器信息")
    public ServerInfo serverInfo() {
        // Same pattern as the JVM endpoint: current snapshot first, then the stored history from
        // the server repository.
        ServerInfo info = MetricsServiceUtil.getInfo(ServerInfo.class);
        if (info != null) {
            // 添加 服务器仓库信息
            info.setHistories(serverRepository.findAll());
        }
        return info;
    }


    /**
     * get /monitor/v1/info/tomcat
     *
     * @return {@link TomcatInfo}
     */
    @GetMapping("tomcat")
    @Operation(summary = "tomcat信息")
    public TomcatInfo tomcatInfo() {
        // Tomcat has no repository, so this endpoint returns only the current snapshot, without
        // history.
        return MetricsServiceUtil.getInfo(TomcatInfo.class);
    }

    /**
     * 接口调用信息
     *
     * @return {@link HttpExchangeInfos}
     */
    @GetMapping("httpexchanges")
    @Operation(summary = "接口调用信息")
    public HttpExchangeInfos httpExchanges() {
        // An empty repository yields an empty list; toList gives an unmodifiable list, so callers
        // cannot add to the wrapped result.
        List<HttpExchangeInfo> infos = httpExchangeRepository.findAll().stream().map(HttpExchangeConverter::convert).toList();
        return new HttpExchangeInfos(infos);
    }


    /**
     * 健康检查
     *
     * @return {@link HealthComponent}
     */
    @GetMapping("health")
    @Operation(summary = "健康检查")
    public HealthComponent health() {
        // HealthService is built over the actuator HealthEndpoint, so the result has the same
        // structure as the actuator health response.
        return healthService.health();
    }

}
