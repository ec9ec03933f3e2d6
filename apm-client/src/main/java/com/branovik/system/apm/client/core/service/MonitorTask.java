/*
 * Takes one snapshot each of JVM, Redis and server state per start call and appends each snapshot
 * to its repository, stamped with the current instant. JVM and server data come from the metrics
 * endpoint through MetricsServiceUtil, and Redis data comes from RedisInfoService. The three steps
 * run in order on the calling thread. An exception in an earlier step ends the call before the
 * later steps run.
 */
package com.branovik.system.apm.client.core.service;

import com.branovik.system.apm.client.core.repositories.JvmRepository;
import com.branovik.system.apm.client.core.repositories.RedisRepository;
import com.branovik.system.apm.client.core.repositories.ServerRepository;
import com.branovik.system.apm.client.redis.service.RedisInfoService;
import com.branovik.system.apm.core.model.JvmInfo;
import com.branovik.system.apm.core.model.RedisInfo;
import com.branovik.system.apm.core.model.ServerInfo;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：监控任务（主要用定时采集数据）
 *
*/
public class MonitorTask {
    private final Logger LOGGER = LoggerFactory.getLogger(MonitorTask.class);
    private final JvmRepository jvmRepository;
    private final RedisInfoService redisInfoService;
    private final RedisRepository redisRepository;
    private final ServerRepository serverRepository;

    public MonitorTask(JvmRepository jvmRepository, RedisInfoService redisInfoService, RedisRepository redisRepository, ServerRepository serverRepository) {
        this.jvmRepository = jvmRepository;
        this.redisInfoService = redisInfoService;
        this.redisRepository = redisRepository;
        this.serverRepository = serverRepository;
    }

    /**
     * Each call adds at most one entry per repository, so the repositories build a time series
     * across calls.
     */
    public void start() {
        // 获取当前时间 JVM 信息、Redis 信息、服务器信息
        LOGGER.debug("开始获取当前时间监控数据");
        startJvmTask();
        startRedisTask();
        startServerTask();
        LOGGER.debug("结束获取当前时间监控数据");
    }

    private void startJvmTask() {
        JvmInfo jvmInfo = MetricsServiceUtil.getInfo(JvmInfo.class);
        if (jvmInfo != null) {
            // The timestamp is taken at collection time, not from the metrics.
            jvmInfo.setCurrentTime(Instant.now());
            jvmRepository.add(jvmInfo);
        }
    }

    private void startRedisTask() {
        // RedisInfoServiceImpl opens a new connection for each call.
        RedisInfo redisInfo = redisInfoService.getRedisInfo();
        if(redisInfo != null){
            redisInfo.setCurrentTime(Instant.now());
            redisRepository.add(redisInfo);
        }
    }

    private void startServerTask() {
        ServerInfo serverInfo = MetricsServiceUtil.getInfo(ServerInfo.class);
        if (serverInfo != null) {
            serverInfo.setCurrentTime(Instant.now());
            serverRepository.add(serverInfo);
        }
    }


}
