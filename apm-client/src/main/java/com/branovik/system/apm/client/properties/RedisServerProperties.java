/*
 * Binds the Redis server to monitor (host, port and optional password) from properties under
 * system.apm.redis.
 */
package com.branovik.system.apm.client.properties;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 监控的 Redis 服务器
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "system.apm.redis")
public class RedisServerProperties {

    /**
     * The defaults point at a Redis on the local machine on its standard port.
     */
    private String host = "127.0.0.1";

    private int port = 6379;

    /**
     * 为空时不认证
     */
    private String password;
}
