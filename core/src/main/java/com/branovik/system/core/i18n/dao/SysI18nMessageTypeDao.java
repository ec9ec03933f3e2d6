/*
 * MyBatis-Plus mapper giving the standard CRUD statements for i18n language rows, with nothing
 * added.
 */
package com.branovik.system.core.i18n.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.i18n.model.SysI18nMessageType;

public interface SysI18nMessageTypeDao extends BaseMapper<SysI18nMessageType> {

}
