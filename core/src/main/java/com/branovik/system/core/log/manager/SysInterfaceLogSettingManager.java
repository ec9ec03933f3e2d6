/*
 * Declares per-service interface-log settings: upsert by service name, and seeding default enabled
 * settings for known services.
 */
package com.branovik.system.core.log.manager;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.log.model.SysInterfaceLogSetting;

public interface SysInterfaceLogSettingManager extends BaseManager<SysInterfaceLogSetting> {

    /**
     * 无id时按服务名查找已有配置，有则更新，无则新增
     */
    void createOrUpdate(SysInterfaceLogSetting sysInterfaceLogSetting);

    /**
     * 为本服务及接口日志中出现的每个服务建立默认配置（记录日志），已有配置的服务不变
     */
    CommonResult<String> init();
}
