/*
 * Reads and writes PortalSysExternalApplication rows on top of BaseManagerImpl. Lookups filter by
 * UNITE_ID_, IS_DEFAULT_ or ALIAS_ using either a QueryFilter converted to a wrapper or a direct
 * QueryWrapper. save and updateById both run in a transaction. When the entity is marked default,
 * they first clear IS_DEFAULT_ on every row of its uniteId and then write the entity. This keeps
 * one default per integration for writes made through these two methods.
 */
package com.branovik.system.persistence.manager.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.query.FieldRelation;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.base.util.BeanUtils;
import com.branovik.system.model.PortalSysExternalApplication;
import com.branovik.system.persistence.dao.PortalSysExternalApplicationDao;
import com.branovik.system.persistence.manager.PortalSysExternalApplicationManager;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre> 
 * 描述：PortalSysExternalApplication 业务接口实现
 *
 */
@Service
public class PortalSysExternalApplicationManagerImpl extends BaseManagerImpl<PortalSysExternalApplicationDao, PortalSysExternalApplication> implements PortalSysExternalApplicationManager {
    /**
     * The DAO injected for its custom updateDefaultStatus statement. Generic queries go through
     * the inherited service methods and baseMapper.
     */
    @Resource
    PortalSysExternalApplicationDao portalSysExternalApplicationDao;

    @Override
    public PortalSysExternalApplication getDefaultByUniteId(String uniteId) {
        QueryFilter<PortalSysExternalApplication> queryFilter = QueryFilter.build();
        // Column names here and in the later wrappers are raw strings and must match the
        // @TableField values on the entity.
        queryFilter.addFilter("IS_DEFAULT_", 1, QueryOP.EQUAL, FieldRelation.AND);
        queryFilter.addFilter("UNITE_ID_", uniteId, QueryOP.EQUAL, FieldRelation.AND);
        Wrapper<PortalSysExternalApplication> wrapper = convert2Wrapper(queryFilter, PortalSysExternalApplication.class);
        // Expects a single match. That holds because save and updateById clear other defaults
        // before setting one.
        return this.getOne(wrapper);
    }

    @Override
    public List<PortalSysExternalApplication> getAgentsByUniteId(String uniteId) {
        QueryFilter<PortalSysExternalApplication> queryFilter = QueryFilter.build();
        queryFilter.addFilter("UNITE_ID_", uniteId, QueryOP.EQUAL, FieldRelation.AND);
        Wrapper<PortalSysExternalApplication> wrapper = convert2Wrapper(queryFilter, PortalSysExternalApplication.class);
        // Returns every application of the integration, defaults and non-defaults alike.
        return baseMapper.selectList(wrapper);
    }

    @Override
    public void deleteByUniteId(Serializable uniteId) {
        QueryWrapper<PortalSysExternalApplication> qw = new QueryWrapper<>();
        qw.eq("UNITE_ID_",uniteId);
        this.remove(qw);
    }

    /**
     * The reset and the write share one transaction, so a failed save rolls back the cleared flags
     * too.
     */
    @Transactional
    @Override
    public boolean save(PortalSysExternalApplication entity) {
        // A null isDefault is filtered by BeanUtils.isNotEmpty before the unboxing comparison, and
        // any value other than 1 skips the reset.
        if(BeanUtils.isNotEmpty(entity.getIsDefault()) && 1 == entity.getIsDefault()){
            portalSysExternalApplicationDao.updateDefaultStatus(entity.getUniteId());
        }
        // Example: uniteId u1 has A(default 1) and B(0). Saving C with 1 sets A and B to 0, then
        // inserts C as the only default.
        return super.save(entity);
    }

    @Transactional
    @Override
    public boolean updateById(PortalSysExternalApplication entity) {
        // The reset also clears the row being updated. For example, updating A with 1 sets A and B
        // to 0, then the update writes 1 back to A.
        if(BeanUtils.isNotEmpty(entity.getIsDefault()) && 1 == entity.getIsDefault()){
            portalSysExternalApplicationDao.updateDefaultStatus(entity.getUniteId());
        }
        return super.updateById(entity);
    }

    @Override
    public PortalSysExternalApplication getByAlias(String alias) {
        QueryWrapper<PortalSysExternalApplication> qw = new QueryWrapper<>();
        // An equality match on ALIAS_ handed to getOne, so only one row per alias is expected.
        qw.eq("ALIAS_",alias);
        return this.getOne(qw);
    }
}
