/*
 * ServerRepository that keeps ServerInfo snapshots in memory. The maxSize given by the caller goes
 * straight to the base class's fixed-size list.
 */
package com.branovik.system.apm.client.core.repositories.impl;

import com.branovik.system.apm.client.core.repositories.AbstractInMemoryRepository;
import com.branovik.system.apm.client.core.repositories.ServerRepository;
import com.branovik.system.apm.core.model.ServerInfo;

/**
 * 功能：基于内存的服务器信息仓库实现类
 *
*/
public class InMemoryServerRepository extends AbstractInMemoryRepository<ServerInfo> implements ServerRepository {

    public InMemoryServerRepository(int maxSize) {
        super(maxSize);
    }

}
