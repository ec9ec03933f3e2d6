package com.branovik.system.msg.server.model.app;

import lombok.Getter;
import lombok.Setter;

/**
 * 钉钉应用配置（渠道应用的 appConfig json）
 */
@Getter
@Setter
public class DingApp extends AppConfig {

    /**
     * 应用 AppKey
     */
    private String appKey;

    /**
     * 应用 AppSecret
     */
    private String appSecret;

    /**
     * 应用 agent_id，工作通知使用
     */
    private String agentId;

    /**
     * 机器人 robotCode，机器人消息使用
     */
    private String robotCode;
}
