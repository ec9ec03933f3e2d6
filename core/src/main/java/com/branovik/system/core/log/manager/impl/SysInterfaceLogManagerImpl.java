/*
 * Stores and pages interface-call logs, checking each save against the setting for the log's
 * service, and inherits delete, export and import from AbstractLogManagerImpl.
 */
package com.branovik.system.core.log.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.system.core.log.dao.SysInterfaceLogDao;
import com.branovik.system.core.log.manager.SysInterfaceLogManager;
import com.branovik.system.core.log.manager.SysInterfaceLogSettingManager;
import com.branovik.system.core.log.model.SysInterfaceLog;
import com.branovik.system.core.log.model.SysInterfaceLogSetting;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("sysInterfaceLogManager")
public class SysInterfaceLogManagerImpl extends AbstractLogManagerImpl<SysInterfaceLogDao, SysInterfaceLog> implements SysInterfaceLogManager {

    /**
     * The enabled value that turns logging off for a service.
     */
    private static final Integer DISABLED = 0;

    @Resource
    SysInterfaceLogSettingManager sysInterfaceLogSettingManager;

    @Override
    public boolean saveLog(SysInterfaceLog sysInterfaceLog) {
        // The setting is queried by service name on every save, one extra query per log.
        SysInterfaceLogSetting setting = sysInterfaceLogSettingManager.getOne(Wrappers.<SysInterfaceLogSetting>lambdaQuery()
                .eq(SysInterfaceLogSetting::getServiceName, sysInterfaceLog.getServiceName()));
        // Only an explicit 0 suppresses the save. A service with no setting, or any other enabled
        // value including null, is logged, and false is returned only when skipped.
        if (setting != null && DISABLED.equals(setting.getEnabled())) {
            return false;
        }
        return save(sysInterfaceLog);
    }

    @Override
    public PageList<SysInterfaceLog> queryLog(QueryFilter<SysInterfaceLog> queryFilter) {
        QueryWrapper<SysInterfaceLog> wrapper = convert2Wrapper(queryFilter);
        // Creation time descending is added to the filter's wrapper before paging, so the newest
        // calls come first.
        wrapper.orderByDesc(CREATED_TIME);
        return convert2PageList(page(convert2IPage(queryFilter.getPageBean()), wrapper));
    }
}
