/*
 * Registers five Micrometer gauges with whatever MeterRegistry it is bound to. They report the CPU
 * user, system and free rates and the operating system's process and thread counts, all read
 * through Hutool's OshiUtil.
 */
package com.branovik.system.apm.client.core.service;

import cn.hutool.system.oshi.OshiUtil;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.binder.MeterBinder;

/**
 * 功能：引入自定义的Micrometer收集器
 *
*/
public class CustomCpuMetrics implements MeterBinder {
    /**
     * Each gauge holds a supplier rather than a value, so OshiUtil is queried again every time the
     * registry reads the gauge. Nothing is cached here.
     */
    @Override
    public void bindTo(MeterRegistry registry) {
        // 用户使用率
        Gauge.builder("system.cpu.usage.user", () -> OshiUtil.getCpuInfo().getUser())
                .description("CPU用户使用率").register(registry);
        // 系统使用率
        Gauge.builder("system.cpu.usage.sys", () -> OshiUtil.getCpuInfo().getSys())
                .description("CPU系统使用率").register(registry);
        // 当前空闲率
        Gauge.builder("system.cpu.usage.free", () -> OshiUtil.getCpuInfo().getFree())
                .description("CPU当前空闲率").register(registry);
        // 进程数
        Gauge.builder("system.process.count", () -> OshiUtil.getOs().getProcessCount())
                .description("CPU当前空闲率").register(registry);
        // 线程数
        Gauge.builder("system.thread.count", () -> OshiUtil.getOs().getThreadCount())
                .description("CPU当前空闲率").register(registry);
    }
}
