/*
 * MyBatis-Plus mapper for SysMailSetting rows; every CRUD method comes from BaseMapper.
 */
package com.branovik.system.core.mail.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.mail.model.SysMailSetting;

public interface SysMailSettingDao extends BaseMapper<SysMailSetting> {

}
