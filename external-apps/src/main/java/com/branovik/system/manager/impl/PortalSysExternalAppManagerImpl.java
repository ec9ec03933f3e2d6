package com.branovik.system.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.exception.BaseException;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.system.consts.WeChatWorkConsts;
import com.branovik.system.dao.PortalSysExternalAppDao;
import com.branovik.system.enums.BaseUrlEnum;
import com.branovik.system.manager.PortalSysExternalAppManager;
import com.branovik.system.model.PortalSysExternalApp;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 业务实现类
 * 应用配置表
 * </p>
 *
 */
@Service
public class PortalSysExternalAppManagerImpl extends BaseManagerImpl<PortalSysExternalAppDao, PortalSysExternalApp> implements PortalSysExternalAppManager {
	/**
	 * 新增或者更新
	 */
	@Override
	@Transactional(
		rollbackFor = {Exception.class}
	)
	public void createOrUpdate(PortalSysExternalApp portalSysExternalApp) {
		// Inserts when the id is empty and updates otherwise; runs in a transaction so any
		// exception rolls the write back.
		saveOrUpdate(portalSysExternalApp);
	}

	/**
	 * 根据联合单位id获取应用配置
	 */
	@Override
    public List<PortalSysExternalApp> getByUnitId(String unitId) {
		// When unitId is empty the filter is skipped and every configuration is returned, not an
		// empty list.
		return list(Wrappers.<PortalSysExternalApp>lambdaQuery().eq(BeanUtils.isNotEmpty(unitId), PortalSysExternalApp::getUniteId, unitId));
	}

	/**
	 * 生成菜单地址链接
	 * @param id
	 * @param corpId
	 * @param baseUrl
	 * @param baseUrlEnum
	 * @return
	 * @throws BaseException
	 */
	@Override
	public String generateMenuUrl(String id, String corpId, String baseUrl, BaseUrlEnum baseUrlEnum) throws Exception {
		PortalSysExternalApp externalApp = get(id);
		// A given base URL overrides the stored one for this link only (nothing is saved); a
		// missing id is tolerated here.
		if(StringUtil.isNotEmpty(baseUrl) && externalApp != null) {
			externalApp.setBaseUrl(baseUrl);
		}
		// Only the corp id is checked; an empty base URL still reaches URL generation.
		if(StringUtil.isEmpty(corpId)) {
			throw new BaseException("AgentId或者CorpId不能为空！");
		}

		// The URL is built from the loaded record's base URL, or from the argument without a record.
		return WeChatWorkConsts.generateMenuUrl(externalApp != null ? externalApp.getBaseUrl() : baseUrl, corpId, baseUrlEnum);

	}
}
