/*
 * Snapshot of host metrics at one collection time: CPU count, usage and load, process and thread
 * counts, and disk space. Each value is read from the metric its alias names, and earlier
 * snapshots are kept in histories.
 */
package com.branovik.system.apm.core.model;

import cn.hutool.core.annotation.Alias;

import java.time.Instant;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 服务器信息：@Alias 为 Micrometer 指标名，CPU 使用率、进程数与线程数来自 CustomCpuMetrics
 */
@Getter
@Setter
public class ServerInfo {

    @Alias("system.cpu.count")
    private Integer cpuCount;

    @Alias("system.cpu.usage")
    private Double cpuUsage;

    @Alias("system.load.average.1m")
    private Double loadAverage;

    @Alias("system.cpu.usage.user")
    private Double cpuUser;

    @Alias("system.cpu.usage.sys")
    private Double cpuSys;

    @Alias("system.cpu.usage.free")
    private Double cpuFree;

    @Alias("system.process.count")
    private Integer processCount;

    @Alias("system.thread.count")
    private Integer threadCount;

    /**
     * diskFree and diskTotal are both in bytes, so used space is their difference.
     */
    @Alias("disk.free")
    private Long diskFree;

    @Alias("disk.total")
    private Long diskTotal;

    /**
     * 采集时间
     */
    private Instant currentTime;

    /**
     * 历史采集数据
     */
    private List<ServerInfo> histories;
}
