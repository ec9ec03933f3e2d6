/*
 * MyBatis-Plus mapper for the SysMonitorApplication entity; it adds nothing to the CRUD methods
 * inherited from BaseMapper.
 */
package com.branovik.system.apm.server.monitor.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;

public interface SysMonitorApplicationDao extends BaseMapper<SysMonitorApplication> {


}
