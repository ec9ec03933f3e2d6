/*
 * Looks up a tenant's mail account configuration; SysMailConfigManagerImpl answers with one query
 * on the tenant id.
 */
package com.branovik.system.core.mail.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.mail.model.SysMailConfig;

public interface SysMailConfigManager extends BaseManager<SysMailConfig> {

    /**
     * 租户的邮箱配置，无则为null
     */
    SysMailConfig getMailConfig(String tenantId) throws Exception;
}
