/*
 * RedisRepository that keeps RedisInfo snapshots in memory. The maxSize given by the caller goes
 * straight to the base class's fixed-size list.
 */
package com.branovik.system.apm.client.core.repositories.impl;

import com.branovik.system.apm.client.core.repositories.AbstractInMemoryRepository;
import com.branovik.system.apm.client.core.repositories.RedisRepository;
import com.branovik.system.apm.core.model.RedisInfo;

/**
 * 功能：基于内存的Redis信息仓库实现类
 *
*/
public class InMemoryRedisRepository extends AbstractInMemoryRepository<RedisInfo> implements RedisRepository {

    public InMemoryRedisRepository(int maxSize) {
        super(maxSize);
    }

}
