/*
 * Tomcat session and thread counts, each read from the metric its alias names. Unlike the other
 * snapshots, it carries no collection time and no history.
 */
package com.branovik.system.apm.core.model;

import cn.hutool.core.annotation.Alias;

import lombok.Getter;
import lombok.Setter;

/**
 * Tomcat信息：@Alias 为 Micrometer 指标名（线程指标需 server.tomcat.mbeanregistry.enabled）
 */
@Getter
@Setter
public class TomcatInfo {

    @Alias("tomcat.sessions.active.current")
    private Integer sessionsActiveCurrent;

    @Alias("tomcat.sessions.active.max")
    private Integer sessionsActiveMax;

    /**
     * A duration rather than a count, hence a Double.
     */
    @Alias("tomcat.sessions.alive.max")
    private Double sessionsAliveMax;

    @Alias("tomcat.sessions.created")
    private Long sessionsCreated;

    @Alias("tomcat.sessions.expired")
    private Long sessionsExpired;

    @Alias("tomcat.sessions.rejected")
    private Long sessionsRejected;

    @Alias("tomcat.threads.current")
    private Integer threadsCurrent;

    /**
     * Comparing threadsBusy with threadsConfigMax shows how close the request pool is to its
     * limit.
     */
    @Alias("tomcat.threads.busy")
    private Integer threadsBusy;

    @Alias("tomcat.threads.config.max")
    private Integer threadsConfigMax;
}
