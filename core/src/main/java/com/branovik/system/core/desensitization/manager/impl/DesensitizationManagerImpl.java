package com.branovik.system.core.desensitization.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.desensitization.dao.DesensitizationDao;
import com.branovik.system.core.desensitization.manager.DesensitizationManager;
import com.branovik.system.core.desensitization.model.Desensitization;

import org.springframework.stereotype.Service;

/**
 * Bean named desensitizationManager. Its lambda queries take their column names from the entity's
 * TableField mapping.
 */
@Service("desensitizationManager")
public class DesensitizationManagerImpl extends BaseManagerImpl<DesensitizationDao, Desensitization> implements DesensitizationManager {

    @Override
    public Desensitization getByDsNameAndTableName(String dsName, String tableName) {
        // One row per data source and table (unique key); names compare without case on the
        // database's default collation, so "local" finds "LOCAL".
        return getOne(Wrappers.<Desensitization>lambdaQuery().eq(Desensitization::getDsName, dsName)
                .eq(Desensitization::getTableName, tableName));
    }
}
