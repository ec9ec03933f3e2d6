/*
 * Runs MonitorTask.start again and again on a thread-pool scheduler, timed by the cron expression
 * from the client properties. Spring calls start once as the bean's init method, after the
 * configuration has initialized the scheduler.
 */
package com.branovik.system.apm.client.core;

import com.branovik.system.apm.client.core.service.MonitorTask;
import com.branovik.system.apm.client.properties.ApmClientProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;

/**
 * 监控任务触发器
 */
public class MonitorTaskTrigger {

    private final Logger LOGGER = LoggerFactory.getLogger(MonitorTaskTrigger.class);

    /**
     * 线程池任务调度
     */
    private final ThreadPoolTaskScheduler threadPoolTaskScheduler;

    /**
     * 监控任务
     */
    private final MonitorTask monitorTask;

    /**
     * 监控客户端属性
     */
    private final ApmClientProperties apmClientProperties;

    public MonitorTaskTrigger(ThreadPoolTaskScheduler threadPoolTaskScheduler, MonitorTask monitorTask, ApmClientProperties apmClientProperties) {
        this.threadPoolTaskScheduler = threadPoolTaskScheduler;
        this.monitorTask = monitorTask;
        this.apmClientProperties = apmClientProperties;
    }

    /**
     * 开始调度定时任务
     */
    public void start(){
        LOGGER.debug("初始化监控服务定时服务");
        // CronTrigger parses the expression immediately (Spring's six-field form, seconds first),
        // so a null or invalid cron fails bean creation at startup; calling start again would add
        // a second schedule.
        threadPoolTaskScheduler.schedule(monitorTask::start, new CronTrigger(apmClientProperties.getTriggerCron()));
    }
}
