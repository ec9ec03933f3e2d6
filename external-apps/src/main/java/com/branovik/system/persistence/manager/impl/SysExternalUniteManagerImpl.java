/*
 * Looks up an integration by type through the mapper and attaches its default application.
 */
package com.branovik.system.persistence.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.system.model.SysExternalUnite;
import com.branovik.system.persistence.dao.SysExternalUniteDao;
import com.branovik.system.persistence.manager.PortalSysExternalApplicationManager;
import com.branovik.system.persistence.manager.SysExternalUniteManager;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 外部系统集成配置 业务接口实现
 */
@Service
public class SysExternalUniteManagerImpl extends BaseManagerImpl<SysExternalUniteDao, SysExternalUnite> implements SysExternalUniteManager {

    @Resource
    private PortalSysExternalApplicationManager portalSysExternalApplicationManager;

    @Override
    public SysExternalUnite getByType(String type) {
        SysExternalUnite unite = baseMapper.getOneByType(type);
        // A missing integration returns null without querying applications; otherwise application
        // gets whatever getDefaultByUniteId returns for the id.
        if (unite != null) {
            unite.setApplication(portalSysExternalApplicationManager.getDefaultByUniteId(unite.getId()));
        }
        return unite;
    }
}
