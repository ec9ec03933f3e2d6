/*
 * Provides the masking-rule service entirely through BaseManagerImpl over DesensitizationRuleDao,
 * registered as the bean desensitizationRuleManager. It adds no behaviour; it only binds the
 * mapper and entity types.
 */
package com.branovik.system.core.desensitization.manager.impl;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.desensitization.dao.DesensitizationRuleDao;
import com.branovik.system.core.desensitization.manager.DesensitizationRuleManager;
import com.branovik.system.core.desensitization.model.DesensitizationRule;

import org.springframework.stereotype.Service;

@Service("desensitizationRuleManager")
public class DesensitizationRuleManagerImpl extends BaseManagerImpl<DesensitizationRuleDao, DesensitizationRule> implements DesensitizationRuleManager {

}
