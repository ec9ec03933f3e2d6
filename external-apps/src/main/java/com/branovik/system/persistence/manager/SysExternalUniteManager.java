package com.branovik.system.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.model.SysExternalUnite;

/**
 * 外部系统集成配置 业务接口
 */
public interface SysExternalUniteManager extends BaseManager<SysExternalUnite> {

    /**
     * The integration of a type with its default application; null when there is none.
     */
    SysExternalUnite getByType(String type);

    /**
     * 飞书集成配置
     */
    default SysExternalUnite getFlyBook() {
        // Uses the FlyBook type key, so the result is null under the same conditions as getByType.
        return getByType(ExterUniEnum.FlyBook.getType());
    }
}
