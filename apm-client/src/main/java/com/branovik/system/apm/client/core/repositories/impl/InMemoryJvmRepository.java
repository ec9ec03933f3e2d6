/*
 * JvmRepository that keeps JvmInfo snapshots in memory. The maxSize given by the caller goes
 * straight to the base class's fixed-size list.
 */
package com.branovik.system.apm.client.core.repositories.impl;

import com.branovik.system.apm.client.core.repositories.AbstractInMemoryRepository;
import com.branovik.system.apm.client.core.repositories.JvmRepository;
import com.branovik.system.apm.core.model.JvmInfo;

/**
 * 功能：基于内存的JVM信息仓库实现类
 *
*/
public class InMemoryJvmRepository extends AbstractInMemoryRepository<JvmInfo> implements JvmRepository {

    public InMemoryJvmRepository(int maxSize) {
        super(maxSize);
    }

}
