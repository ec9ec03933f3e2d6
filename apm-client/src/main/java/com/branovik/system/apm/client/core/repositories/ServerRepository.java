package com.branovik.system.apm.client.core.repositories;

import com.branovik.system.apm.core.model.ServerInfo;

/**
 * 功能：服务器信息仓库定义
 *
*/
public interface ServerRepository extends Repository<ServerInfo> {

}
