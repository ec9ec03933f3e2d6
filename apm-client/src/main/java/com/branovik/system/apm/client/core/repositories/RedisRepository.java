package com.branovik.system.apm.client.core.repositories;

import com.branovik.system.apm.core.model.RedisInfo;

/**
 * 功能：Redis信息仓库定义
 *
*/
public interface RedisRepository extends Repository<RedisInfo> {

}
