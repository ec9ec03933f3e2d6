/*
 * MyBatis-Plus mapper for SysInterfaceLogSetting rows, using only inherited methods.
 */
package com.branovik.system.core.log.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.log.model.SysInterfaceLogSetting;

public interface SysInterfaceLogSettingDao extends BaseMapper<SysInterfaceLogSetting> {

}
