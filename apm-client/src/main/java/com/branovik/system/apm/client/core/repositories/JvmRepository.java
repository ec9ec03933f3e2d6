package com.branovik.system.apm.client.core.repositories;

import com.branovik.system.apm.core.model.JvmInfo;

/**
 * 功能：JVM信息仓库定义
 *
*/
public interface JvmRepository extends Repository<JvmInfo> {

}
