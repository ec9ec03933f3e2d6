package com.branovik.system.apm.client.redis.service;

import com.branovik.system.apm.core.model.RedisInfo;

/**
 * 功能：获取Redis信息的服务接口
 *
*/
public interface RedisInfoService {
    /**
     * 功能：获取Redis信息，不包括历史数据
     */
    RedisInfo getRedisInfo();

    /**
     * 功能：获取Redis信息
     */
    RedisInfo getRedisInfoWithHistory();

}
