package com.branovik.system.enums;

/**
 * 外部集成系统；key 为用户中心里用户在该系统的账号标识（同消息服务的 UniteEnum），type 为集成配置的类型
 */
public enum ExterUniEnum {

	/**
	 * The lowercase keys are the stored texts. Renaming a constant leaves them alone, but changing
	 * a key stops matching existing records.
	 */
	Dingtalk("dingtalk"),
	WeChatWork("wechatwork"),
	FlyBook("flybook");

	private final String key;

	ExterUniEnum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The type of the integration record (TYPE_ of portal_sys_external_unite) is the same text as the key.
	 */
	public String getType() {
		// Returning the key itself means type and key can never differ.
		return key;
	}
}
