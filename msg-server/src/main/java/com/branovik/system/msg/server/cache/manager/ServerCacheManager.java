package com.branovik.system.msg.server.cache.manager;

import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.model.SysMsgBizTemplate;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.server.model.app.DingApp;
import com.branovik.system.msg.server.model.app.FeiShuApp;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

/**
 * <p>消息服务缓存管理接口</p>
 */
public interface ServerCacheManager {
	/**
	 * 获取发送模板缓存
	 * @param templateId
	 * @return 存在则返回，不存在则返回null
	 */
	SysMsgTemplate getTemplate(String templateId);

	/**
	 * 获取业务模板缓存，通过模板key
	 * @param key
	 * @return
	 */
	SysMsgBizTemplate getTemplateBiz(String key);

	/**
	 * 获取消息应用配置缓存
	 * @param appId
	 * @return
	 */
	SysMsgApp getApp(String appId);

	/**
	 * 清除模板缓存
	 * @param templateId
	 */
	void clearTemplateCache(String templateId);

	/**
	 * 清除应用缓存
	 * @param appId
	 */
	void clearAppCache(String appId);


	/**
	 * 获取钉钉token
	 * @param dingApp
	 * @return
	 */
	String getDingToken(DingApp dingApp, SendMsgDTO sendMsgDto);

	/**
	 * 获取企业微信token
	 * @param weChatApp
	 * @return
	 */
	String getWeChatToken(WeChatApp weChatApp, SendMsgDTO sendMsgDto);

	/**
	 * 获取企业微信access token
	 * @param weChatApp
	 * @return
	 */
	String getWeChatAccessToken(WeChatApp weChatApp, SendMsgDTO sendMsgDto);


	/**
	 * 获取飞书token
	 * @param feiShuApp
	 * @return
	 */
	String getFeiShuToken(FeiShuApp feiShuApp, SendMsgDTO sendMsgDto);
}
