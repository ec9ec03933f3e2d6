/*
 * Plain holder for one health sub-result per named component, reached from
 * HealthResponse.getComponents(). It holds state only and applies no rules.
 */
package com.branovik.system.apm.server.monitor.model;

/**
 * <pre>
 * 描述：健康指标
 * </pre>
 */
public class HealthComponents {
    /**
     * Each component field stays null until its setter runs, so a reader must expect any subset of
     * the five to be absent and null-check before use.
     */
    private HealthComponent mq;
    private HealthComponent db;
    private HealthComponent diskSpace;
    private HealthComponent ping;
    private HealthComponent redis;

    public HealthComponent getMq() {
        return mq;
    }

    public void setMq(HealthComponent mq) {
        this.mq = mq;
    }

    public HealthComponent getDb() {
        return db;
    }

    public void setDb(HealthComponent db) {
        this.db = db;
    }

    public HealthComponent getDiskSpace() {
        return diskSpace;
    }

    public void setDiskSpace(HealthComponent diskSpace) {
        this.diskSpace = diskSpace;
    }

    public HealthComponent getPing() {
        return ping;
    }

    public void setPing(HealthComponent ping) {
        this.ping = ping;
    }

    public HealthComponent getRedis() {
        return redis;
    }

    public void setRedis(HealthComponent redis) {
        this.redis = redis;
    }
}
