/*
 * Fetches the Redis INFO output over a short-lived RedisClient and maps its properties onto
 * RedisInfo with PropertiesUtil. It then adds a total key count summed from the db entries.
 * getRedisInfoWithHistory does the same and also attaches every record stored in the
 * RedisRepository.
 */
package com.branovik.system.apm.client.redis.service.impl;

import com.branovik.system.apm.client.core.repositories.RedisRepository;
import com.branovik.system.apm.client.properties.RedisServerProperties;
import com.branovik.system.apm.client.redis.client.RedisClient;
import com.branovik.system.apm.client.redis.service.RedisInfoService;
import com.branovik.system.apm.client.redis.utils.PropertiesUtil;
import com.branovik.system.apm.core.model.RedisInfo;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能：获取Redis指标
 *
 */
public class RedisInfoServiceImpl implements RedisInfoService {

    private final RedisServerProperties redisServerProperties;
    private final RedisRepository redisRepository;

    public RedisInfoServiceImpl(RedisServerProperties redisServerProperties, RedisRepository redisRepository) {
        this.redisServerProperties = redisServerProperties;
        this.redisRepository = redisRepository;
    }

    @Override
    public RedisInfo getRedisInfo() {
        // try-with-resources closes the connection on every call, including when parsing throws.
        try (RedisClient redisClient = new RedisClient(redisServerProperties)) {
            String response = redisClient.getJedis().info();
            RedisInfo redisInfo = PropertiesUtil.toBean(response, RedisInfo.class);
            redisInfo.setTrackingTotalKeys(getKeySize(response));
            return redisInfo;
        }
    }

    /**
     * Sums the keys values of every db entry. For example, db0:keys=3,expires=0 and
     * db1:keys=5,expires=1 give 8. Commas become newlines so that each value can be parsed again
     * as key=value pairs.
     */
    private int getKeySize(String redisInfo) {
        // AtomicInteger lets the lambda add to a counter, because a plain local int cannot be
        // changed inside the lambda.
        AtomicInteger size = new AtomicInteger(0);
        Map<String, Object> map = PropertiesUtil.parse(redisInfo);
        map.forEach((key, val) -> {
            if (key.startsWith("db")) {
                String newVal = val.toString().replace(",", "\n");
                Map<String, Object> valMap = PropertiesUtil.parse(newVal, "=");
                int keys = (int) valMap.get("keys");
                size.addAndGet(keys);
            }
        });
        return size.get();
    }


    @Override
    public RedisInfo getRedisInfoWithHistory() {
        RedisInfo redisInfo = this.getRedisInfo();
        if (redisInfo != null) {
            redisInfo.setHistories(redisRepository.findAll());
            redisInfo.setCurrentTime(Instant.now());
        }
        return redisInfo;
    }

}
