/*
 * Snapshot of JVM and process metrics at one collection time. Each annotated field is filled from
 * the metric its alias names. A suffix after the colon selects a statistic of that metric rather
 * than its plain value. A snapshot can carry earlier snapshots in histories, so one object can
 * describe a trend.
 */
package com.branovik.system.apm.core.model;

import cn.hutool.core.annotation.Alias;

import java.time.Instant;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * JVM信息：@Alias 为 Micrometer 指标名（可带 :统计类型），由 MetricsServiceUtil 读取
 */
@Getter
@Setter
public class JvmInfo {

    @Alias("jvm.memory.used")
    private Long memoryUsed;

    @Alias("jvm.memory.committed")
    private Long memoryCommitted;

    @Alias("jvm.memory.max")
    private Long memoryMax;

    @Alias("jvm.threads.live")
    private Integer threadsLive;

    @Alias("jvm.threads.daemon")
    private Integer threadsDaemon;

    @Alias("jvm.threads.peak")
    private Integer threadsPeak;

    @Alias("jvm.classes.loaded")
    private Long classesLoaded;

    @Alias("jvm.classes.unloaded")
    private Long classesUnloaded;

    /**
     * COUNT and TOTAL_TIME are two statistics of the same jvm.gc.pause timer, so two fields read
     * from one metric.
     */
    @Alias("jvm.gc.pause:COUNT")
    private Long gcPauseCount;

    /**
     * 秒
     */
    @Alias("jvm.gc.pause:TOTAL_TIME")
    private Double gcPauseTotalTime;

    /**
     * 秒
     */
    @Alias("process.uptime")
    private Double uptime;

    /**
     * 秒（纪元时间）
     */
    @Alias("process.start.time")
    private Double startTime;

    @Alias("process.cpu.usage")
    private Double processCpuUsage;

    /**
     * 采集时间
     */
    private Instant currentTime;

    /**
     * 历史采集数据
     */
    private List<JvmInfo> histories;
}
