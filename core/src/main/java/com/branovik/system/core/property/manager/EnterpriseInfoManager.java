/*
 * Service contract for EnterpriseInfo rows that adds nothing to the generic BaseManager
 * operations.
 */
package com.branovik.system.core.property.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.property.model.EnterpriseInfo;

public interface EnterpriseInfoManager extends BaseManager<EnterpriseInfo> {

}
