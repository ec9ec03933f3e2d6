/*
 * MyBatis-Plus mapper for SysMail rows, with CRUD inherited from BaseMapper.
 */
package com.branovik.system.core.mail.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.mail.model.SysMail;

public interface SysMailDao extends BaseMapper<SysMail> {

}
