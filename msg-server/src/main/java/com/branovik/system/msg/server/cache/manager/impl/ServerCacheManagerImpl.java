/*
 * Puts JetCache caches in front of the template and app managers and the Ding, WeChat and FeiShu
 * token clients, so repeated lookups skip the database and remote calls. The two clear methods
 * have empty bodies because their @CacheInvalidate annotations do the eviction. Token results
 * expire after 7200 seconds. Their keys come from the TokenKey convertor, which hashes only the
 * app argument, so the SendMsgDTO never changes which cached token is returned.
 */
package com.branovik.system.msg.server.cache.manager.impl;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.alicp.jetcache.anno.Cached;
import com.branovik.system.msg.manager.SysMsgAppManager;
import com.branovik.system.msg.manager.SysMsgBizTemplateManager;
import com.branovik.system.msg.manager.SysMsgTemplateManager;
import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.model.SysMsgBizTemplate;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.client.ding.DingClient;
import com.branovik.system.msg.server.client.feishu.FeiShuClient;
import com.branovik.system.msg.server.client.wechat.WeChatClient;
import com.branovik.system.msg.server.model.app.DingApp;
import com.branovik.system.msg.server.model.app.FeiShuApp;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ServerCacheManagerImpl implements ServerCacheManager {
	@Resource
	private SysMsgTemplateManager sysMsgTemplateManager;
	@Resource
	private SysMsgBizTemplateManager sysMsgBizTemplateManager;
	@Resource
	private SysMsgAppManager sysMsgAppManager;
	@Resource
	private DingClient dingClient;
	@Resource
	private WeChatClient weChatClient;
	@Resource
	private FeiShuClient feiShuClient;

	/**
	 * Shares its name and key expression with clearTemplateCache; changing one without the other
	 * stops eviction from reaching these entries.
	 */
	@Cached(name = "sys:msg:template", key = "#templateId")
	@Override
	public SysMsgTemplate getTemplate(String templateId) {
		return sysMsgTemplateManager.getById(templateId);
	}

	@Cached(name = "sys:msg:templateBiz", key = "#key")
	@Override
	public SysMsgBizTemplate getTemplateBiz(String key) {
		return sysMsgBizTemplateManager.getByKey(key);
	}

	@Cached(name = "sys:msg:app", key = "#appId")
	@Override
	public SysMsgApp getApp(String appId) {
		return sysMsgAppManager.getById(appId);
	}

	/**
	 * The body is empty: JetCache evicts the sys:msg:template entry for this id after the call, so
	 * the next getTemplate reloads from the manager.
	 */
	@CacheInvalidate(name = "sys:msg:template", key = "#templateId")
	@Override
	public void clearTemplateCache(String templateId) {
	}

	@CacheInvalidate(name = "sys:msg:app", key = "#appId")
	@Override
	public void clearAppCache(String appId) {
	}

	/**
	 * The key is the MD5 of the DingApp's JSON, so each distinct app configuration gets its own
	 * token; the WeChat and FeiShu token methods share this cache name.
	 */
	@Cached(name = "sys:msg:clientToken", keyConvertor = "TokenKey", expire = 7200)
	@Override
	public String getDingToken(DingApp dingApp, SendMsgDTO sendMsgDto) {
		return dingClient.getAccessToken(dingApp, sendMsgDto);
	}

	@Cached(name = "sys:msg:clientToken", keyConvertor = "TokenKey", expire = 7200)
	@Override
	public String getWeChatToken(WeChatApp weChatApp, SendMsgDTO sendMsgDto) {
		return weChatClient.getAccessToken(weChatApp, sendMsgDto, false);
	}

	/**
	 * Kept in its own sys:msg:accessToken area because the client is called with true here; in
	 * sys:msg:clientToken it would collide with getWeChatToken's key for the same WeChatApp and
	 * return that method's value.
	 */
	@Cached(name = "sys:msg:accessToken", keyConvertor = "TokenKey", expire = 7200)
	@Override
	public String getWeChatAccessToken(WeChatApp weChatApp, SendMsgDTO sendMsgDto) {
		return weChatClient.getAccessToken(weChatApp, sendMsgDto, true);
	}

	@Cached(name = "sys:msg:clientToken", keyConvertor = "TokenKey", expire = 7200)
	@Override
	public String getFeiShuToken(FeiShuApp feiShuApp, SendMsgDTO sendMsgDto) {
		return feiShuClient.getTenantAccessToken(feiShuApp, sendMsgDto);
	}

}
