/*
 * Reads the mail configuration row of a tenant by its tenant id.
 */
package com.branovik.system.core.mail.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.mail.dao.SysMailConfigDao;
import com.branovik.system.core.mail.manager.SysMailConfigManager;
import com.branovik.system.core.mail.model.SysMailConfig;

import org.springframework.stereotype.Service;

@Service("sysMailConfigManager")
public class SysMailConfigManagerImpl extends BaseManagerImpl<SysMailConfigDao, SysMailConfig> implements SysMailConfigManager {

    /**
     * Queries by tenant id alone. The false argument keeps getOne from throwing when several rows
     * match; none gives null.
     */
    @Override
    public SysMailConfig getMailConfig(String tenantId) throws Exception {
        return getOne(Wrappers.<SysMailConfig>lambdaQuery().eq(SysMailConfig::getTenantId, tenantId), false);
    }
}
