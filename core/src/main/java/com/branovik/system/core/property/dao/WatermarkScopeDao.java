/*
 * MyBatis-Plus mapper for WatermarkScope rows; WatermarkManagerImpl uses it to load, insert and
 * delete them by watermark id.
 */
package com.branovik.system.core.property.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.property.model.WatermarkScope;

public interface WatermarkScopeDao extends BaseMapper<WatermarkScope> {

}
