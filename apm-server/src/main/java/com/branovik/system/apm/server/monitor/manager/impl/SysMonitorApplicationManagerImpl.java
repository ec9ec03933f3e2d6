/*
 * Spring bean implementing SysMonitorApplicationManager by extending BaseManagerImpl, typed with
 * the DAO and entity, and adding no code. All behaviour comes from the base class.
 */
package com.branovik.system.apm.server.monitor.manager.impl;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.apm.server.monitor.dao.SysMonitorApplicationDao;
import com.branovik.system.apm.server.monitor.manager.SysMonitorApplicationManager;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name lets other beans select this manager by name, and changing it would break
 * any lookup or qualifier that uses it.
 */
@Service("sysMonitorApplicationManager")
public class SysMonitorApplicationManagerImpl extends BaseManagerImpl<SysMonitorApplicationDao,SysMonitorApplication> implements SysMonitorApplicationManager {

}
