/*
 * MyBatis-Plus mapper for SysMailConfig rows, with CRUD inherited from BaseMapper.
 */
package com.branovik.system.core.mail.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.mail.model.SysMailConfig;

public interface SysMailConfigDao extends BaseMapper<SysMailConfig> {

}
