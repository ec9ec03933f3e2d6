/*
 * MyBatis-Plus mapper for SysMailLinkman rows; every CRUD method comes from BaseMapper.
 */
package com.branovik.system.core.mail.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.mail.model.SysMailLinkman;

public interface SysMailLinkmanDao extends BaseMapper<SysMailLinkman> {

}
