/*
 * Base CRUD service for masking rules, with no operations of its own.
 */
package com.branovik.system.core.desensitization.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.desensitization.model.DesensitizationRule;

public interface DesensitizationRuleManager extends BaseManager<DesensitizationRule> {

}
