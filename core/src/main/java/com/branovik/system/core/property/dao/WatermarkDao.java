/*
 * MyBatis-Plus mapper for Watermark rows, limited to the inherited BaseMapper operations.
 */
package com.branovik.system.core.property.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.property.model.Watermark;

public interface WatermarkDao extends BaseMapper<Watermark> {

}
