/*
 * Service contract for per-table masking configurations: the base CRUD operations plus one lookup
 * by data-source alias and table name.
 */
package com.branovik.system.core.desensitization.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.desensitization.model.Desensitization;

public interface DesensitizationManager extends BaseManager<Desensitization> {

    /**
     * 根据数据源和表名获取脱敏配置，无则为null
     */
    Desensitization getByDsNameAndTableName(String dsName, String tableName);
}
