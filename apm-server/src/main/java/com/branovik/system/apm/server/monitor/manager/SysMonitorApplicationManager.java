/*
 * Service-layer contract for SysMonitorApplication records that declares no operations beyond
 * those inherited from BaseManager.
 */
package com.branovik.system.apm.server.monitor.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;

public interface SysMonitorApplicationManager extends BaseManager<SysMonitorApplication> {

}
