/*
 * Keeps a watermark row and its scope rows in step. Reads join the scopes into a WatermarkVO.
 * Create and update each run in one transaction, writing the watermark through BaseManagerImpl and
 * then the scopes through WatermarkScopeDao, and both removal methods are overridden so that the
 * scope rows go first.
 */
package com.branovik.system.core.property.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.property.dao.WatermarkDao;
import com.branovik.system.core.property.dao.WatermarkScopeDao;
import com.branovik.system.core.property.manager.WatermarkManager;
import com.branovik.system.core.property.model.Watermark;
import com.branovik.system.core.property.model.WatermarkScope;
import com.branovik.system.core.property.vo.WatermarkVO;

import jakarta.annotation.Resource;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("watermarkManager")
public class WatermarkManagerImpl extends BaseManagerImpl<WatermarkDao, Watermark> implements WatermarkManager {

    @Resource
    WatermarkScopeDao watermarkScopeDao;

    @Override
    public WatermarkVO getWithScope(String id) {
        Watermark watermark = get(id);
        if (watermark == null) {
            return null;
        }
        WatermarkVO watermarkVO = watermark.copyProperties(WatermarkVO.class);
        // Scopes are found by the watermark id; when there are none the list is empty.
        watermarkVO.setScopes(watermarkScopeDao.selectList(
                Wrappers.<WatermarkScope>lambdaQuery().eq(WatermarkScope::getWatermarkId, id)));
        return watermarkVO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createWithScope(WatermarkVO watermarkVO) {
        Watermark watermark = watermarkVO.copyProperties(Watermark.class);
        create(watermark);
        // Uses the id that create leaves on the entity, so the scopes can only be saved after it;
        // a failure here also rolls back the watermark.
        saveScopes(watermark.getId(), watermarkVO.getScopes());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateWithScope(WatermarkVO watermarkVO) {
        // Stops here on a null id or on an update that matched no row, leaving the scopes
        // untouched.
        if (watermarkVO.getId() == null || !update(watermarkVO.copyProperties(Watermark.class))) {
            throw new BaseException("系统水印不存在");
        }
        // Deleting and then inserting replaces the scope set; an empty or null list leaves the
        // watermark with no scopes.
        removeScopes(List.of(watermarkVO.getId()));
        saveScopes(watermarkVO.getId(), watermarkVO.getScopes());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeById(Serializable id) {
        // Deletes the scopes first, in the same transaction as the watermark, so no scope row
        // outlives its watermark.
        removeScopes(List.of(id));
        return super.removeById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeByIds(Collection<?> list) {
        removeScopes(list);
        return super.removeByIds(list);
    }

    private void saveScopes(String watermarkId, List<WatermarkScope> scopes) {
        for (WatermarkScope scope : scopes == null ? List.<WatermarkScope>of() : scopes) {
            // Clearing the id makes every insert a new row, even for scopes read back by
            // getWithScope; the objects passed in are changed in place.
            scope.setId(null);
            scope.setWatermarkId(watermarkId);
            watermarkScopeDao.insert(scope);
        }
    }

    private void removeScopes(Collection<?> watermarkIds) {
        watermarkScopeDao.delete(Wrappers.<WatermarkScope>lambdaQuery().in(WatermarkScope::getWatermarkId, watermarkIds));
    }
}
