/*
 * Service contract for external-app configuration records: save one, list those linked to an
 * external unit id, and build a menu entry URL whose enum argument picks the PC or mobile page.
 */
package com.branovik.system.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.system.enums.BaseUrlEnum;
import com.branovik.system.model.PortalSysExternalApp;

import java.util.List;

/**
 * 描述： 应用配置表服务接口
 *
 */
public interface PortalSysExternalAppManager extends BaseManager<PortalSysExternalApp> {
	/**
	 * 保存应用配置表
	 * 
	 * @param portalSysExternalApp
	 */
	void createOrUpdate(PortalSysExternalApp portalSysExternalApp);

	List<PortalSysExternalApp> getByUnitId(String unitId);

	/**
	 *  生成应用菜单url
	 */
	String generateMenuUrl(String id, String corpId, String baseUrl, BaseUrlEnum baseUrlEnum) throws Exception;
	
}
