/*
 * Operation-log manager whose age-based delete, export and import all come from
 * AbstractLogManagerImpl; it adds nothing of its own.
 */
package com.branovik.system.core.log.manager.impl;

import com.branovik.system.core.log.dao.SysLogDao;
import com.branovik.system.core.log.manager.SysLogManager;
import com.branovik.system.core.log.model.SysLog;

import org.springframework.stereotype.Service;

@Service("sysLogManager")
public class SysLogManagerImpl extends AbstractLogManagerImpl<SysLogDao, SysLog> implements SysLogManager {

}
