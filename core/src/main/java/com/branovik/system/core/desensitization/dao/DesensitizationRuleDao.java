/*
 * MyBatis-Plus mapper giving the standard CRUD statements for sys_desensitization_rule rows, with
 * nothing added.
 */
package com.branovik.system.core.desensitization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.desensitization.model.DesensitizationRule;

public interface DesensitizationRuleDao extends BaseMapper<DesensitizationRule> {

}
