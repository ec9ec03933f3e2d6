/*
 * MyBatis-Plus mapper for EnterpriseInfo rows that declares nothing itself, so it offers only the
 * inherited BaseMapper operations.
 */
package com.branovik.system.core.property.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.property.model.EnterpriseInfo;

public interface EnterpriseInfoDao extends BaseMapper<EnterpriseInfo> {

}
