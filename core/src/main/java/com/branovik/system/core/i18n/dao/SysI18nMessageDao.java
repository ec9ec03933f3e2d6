/*
 * MyBatis-Plus mapper giving the standard CRUD statements for i18n message rows, with nothing
 * added.
 */
package com.branovik.system.core.i18n.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.i18n.model.SysI18nMessage;

public interface SysI18nMessageDao extends BaseMapper<SysI18nMessage> {

}
