/*
 * Owns one Jedis connection built from a host, a port and an optional password. Closing it
 * releases the connection, so it fits try-with-resources.
 */
package com.branovik.system.apm.client.redis.client;

import cn.hutool.core.util.ObjUtil;

import com.branovik.system.apm.client.properties.RedisServerProperties;

import java.io.Closeable;

import redis.clients.jedis.Jedis;

/**
 * 功能：Redis 工具类，用于操作 Redis
 *
 */
public class RedisClient implements Closeable {

    private final Jedis jedis;


    public RedisClient(RedisServerProperties redisServerProperties) {
        this(redisServerProperties.getHost(), redisServerProperties.getPort(), redisServerProperties.getPassword());
    }

    public RedisClient(final String redisHost, final int redisPort, final String redisPassword) {
        this.jedis = new Jedis(redisHost, redisPort);
        // A null or empty password skips AUTH entirely.
        if (ObjUtil.isNotEmpty(redisPassword)) {
            // 密码不为空时进行认证
            try {
                this.jedis.auth(redisPassword);
            } catch (RuntimeException e) {
                // A failed AUTH closes the connection before rethrowing, because the caller never
                // receives an object it could close.
                this.jedis.close();
                throw e;
            }
        }
    }

    public Jedis getJedis() {
        return this.jedis;
    }


    @Override
    public void close() {
        this.jedis.close();
    }
}
