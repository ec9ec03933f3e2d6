/*
 * Service contract that treats a watermark and its scope rows as one unit: reading, creating and
 * updating go through WatermarkVO, and an update replaces the whole scope set.
 */
package com.branovik.system.core.property.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.property.model.Watermark;
import com.branovik.system.core.property.vo.WatermarkVO;

public interface WatermarkManager extends BaseManager<Watermark> {

    /**
     * 水印及其适用范围，无则为null
     */
    WatermarkVO getWithScope(String id);

    /**
     * 新增水印及其适用范围；别名重复时抛出 DuplicateKeyException
     */
    void createWithScope(WatermarkVO watermarkVO);

    /**
     * 更新水印，其适用范围替换为所给的范围；别名重复时抛出 DuplicateKeyException
     */
    void updateWithScope(WatermarkVO watermarkVO);
}
