/*
 * Snapshot of a Redis server's INFO output at one collection time: version and role, clients,
 * memory, traffic counters, keyspace hits and misses, and CPU time. Earlier snapshots are kept in
 * histories.
 */
package com.branovik.system.apm.core.model;

import cn.hutool.core.annotation.Alias;

import java.time.Instant;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Redis信息：由 Redis INFO 的键填充（下划线键对应驼峰属性，如 used_memory → usedMemory）
 */
@Getter
@Setter
public class RedisInfo {

    /**
     * The alias is needed because the camel-case rule would map redis_version to redisVersion, not
     * to version.
     */
    @Alias("redis_version")
    private String version;

    private String redisMode;

    private String os;

    private String role;

    private Integer tcpPort;

    private Long uptimeInSeconds;

    private Integer connectedClients;

    private Integer blockedClients;

    private Long usedMemory;

    private String usedMemoryHuman;

    private Long usedMemoryRss;

    private String usedMemoryPeakHuman;

    /**
     * The INFO key maxmemory has no underscore, so the field keeps its spelling in lower case.
     */
    private Long maxmemory;

    private Double memFragmentationRatio;

    private Long totalConnectionsReceived;

    private Long totalCommandsProcessed;

    /**
     * A rate at the moment of collection, unlike the cumulative totals around it.
     */
    private Integer instantaneousOpsPerSec;

    private Long keyspaceHits;

    private Long keyspaceMisses;

    private Double usedCpuSys;

    private Double usedCpuUser;

    /**
     * 各库键数之和
     */
    private Integer trackingTotalKeys;

    /**
     * 采集时间
     */
    private Instant currentTime;

    /**
     * 历史采集数据
     */
    private List<RedisInfo> histories;
}
