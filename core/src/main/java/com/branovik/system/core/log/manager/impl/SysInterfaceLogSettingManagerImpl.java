/*
 * Keeps one logging setting per service name. createOrUpdate turns an id-less save into an update
 * when a setting with that name exists. init seeds enabled settings for this application and each
 * service name already in interface logs, skipping those that have one.
 */
package com.branovik.system.core.log.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.log.dao.SysInterfaceLogDao;
import com.branovik.system.core.log.dao.SysInterfaceLogSettingDao;
import com.branovik.system.core.log.manager.SysInterfaceLogSettingManager;
import com.branovik.system.core.log.model.SysInterfaceLog;
import com.branovik.system.core.log.model.SysInterfaceLogSetting;

import jakarta.annotation.Resource;

import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("sysInterfaceLogSettingManager")
public class SysInterfaceLogSettingManagerImpl extends BaseManagerImpl<SysInterfaceLogSettingDao, SysInterfaceLogSetting>
        implements SysInterfaceLogSettingManager {

    /**
     * Value given to seeded settings: logging on.
     */
    private static final Integer ENABLED = 1;

    @Resource
    SysInterfaceLogDao sysInterfaceLogDao;

    /**
     * This application's own name, which init seeds even before it has logged anything.
     */
    @Value("${spring.application.name}")
    String applicationName;

    @Override
    public void createOrUpdate(SysInterfaceLogSetting sysInterfaceLogSetting) {
        // A caller-supplied id is used as is; only id-less saves are matched by name, so a repeat
        // save for a known service updates instead of inserting.
        if (sysInterfaceLogSetting.getId() == null) {
            SysInterfaceLogSetting old = getByServiceName(sysInterfaceLogSetting.getServiceName());
            if (old != null) {
                sysInterfaceLogSetting.setId(old.getId());
            }
        }
        saveOrUpdate(sysInterfaceLogSetting);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> init() {
        // The TreeSet drops duplicates, such as the application name also found in logs, and
        // visits names in order. isNotNull keeps nulls out, which a TreeSet would reject.
        Set<String> services = new TreeSet<>();
        services.add(applicationName);
        services.addAll(sysInterfaceLogDao.selectObjs(new QueryWrapper<SysInterfaceLog>()
                .select("DISTINCT SERVICE_NAME_").isNotNull("SERVICE_NAME_")));
        int created = 0;
        for (String service : services) {
            // Existing settings stay untouched, so a second run creates nothing and reports 0.
            if (getByServiceName(service) == null) {
                SysInterfaceLogSetting setting = new SysInterfaceLogSetting();
                setting.setServiceName(service);
                setting.setEnabled(ENABLED);
                save(setting);
                created++;
            }
        }
        // The result data is the count of settings created, as text.
        return new CommonResult<>(true, "初始化成功", String.valueOf(created));
    }

    private SysInterfaceLogSetting getByServiceName(String serviceName) {
        return getOne(Wrappers.<SysInterfaceLogSetting>lambdaQuery().eq(SysInterfaceLogSetting::getServiceName, serviceName));
    }
}
