/*
 * Actuator health check that reports Redis as up, with its version as a detail, after a successful
 * INFO query through RedisInfoService.
 */
package com.branovik.system.apm.client.redis.service.impl;

import com.branovik.system.apm.client.redis.service.RedisInfoService;
import com.branovik.system.apm.core.model.RedisInfo;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;

/**
 * 功能：实现-自定义健康指标
 *
 */
public class RedisHealthIndicator extends AbstractHealthIndicator {

    private final RedisInfoService redisInfoService;


    public RedisHealthIndicator(RedisInfoService redisInfoService) {
        this.redisInfoService = redisInfoService;
    }

    @Override
    protected void doHealthCheck(Health.Builder builder) {
        // 组装Redis数据
        RedisInfo redisInfo = redisInfoService.getRedisInfo();
        // An exception from getRedisInfo is not caught here. AbstractHealthIndicator turns it into
        // a DOWN status.
        builder.withDetail("version", redisInfo.getVersion())
                .up();
    }
}
