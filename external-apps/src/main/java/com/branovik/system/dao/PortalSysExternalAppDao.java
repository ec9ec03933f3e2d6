package com.branovik.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.model.PortalSysExternalApp;

/**
 * 
 * 描述： 应用配置表Dao接口
 *
 */
public interface PortalSysExternalAppDao extends BaseMapper<PortalSysExternalApp> {
	
}
