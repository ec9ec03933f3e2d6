package com.branovik.system.msg.server.model.app;

import lombok.Getter;
import lombok.Setter;

/**
 * 企业微信应用配置（渠道应用的 appConfig json）
 */
@Getter
@Setter
public class WeChatApp extends AppConfig {

    /**
     * 企业ID
     */
    private String corpid;

    /**
     * 应用 Secret
     */
    private String corpsecret;

    /**
     * 应用 agentid
     */
    private String agentid;

    /**
     * 通讯录 Secret，按手机号查成员时使用，未配置时用应用 Secret
     */
    private String contactSecret;
}
