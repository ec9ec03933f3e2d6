/*
 * Spring bean for enterprise info that takes all of its behaviour from BaseManagerImpl over
 * EnterpriseInfoDao; the fixed bean name lets it be injected by that name.
 */
package com.branovik.system.core.property.manager.impl;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.property.dao.EnterpriseInfoDao;
import com.branovik.system.core.property.manager.EnterpriseInfoManager;
import com.branovik.system.core.property.model.EnterpriseInfo;

import org.springframework.stereotype.Service;

@Service("enterpriseInfoManager")
public class EnterpriseInfoManagerImpl extends BaseManagerImpl<EnterpriseInfoDao, EnterpriseInfo> implements EnterpriseInfoManager {

}
