/*
 * MyBatis-Plus mapper giving the standard CRUD statements for sys_data_source rows, with nothing
 * added.
 */
package com.branovik.system.core.datasource.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.datasource.model.SysDataSource;

public interface SysDataSourceDao extends BaseMapper<SysDataSource> {

}
