package com.branovik.system.msg.server.model.app;

import lombok.Getter;
import lombok.Setter;

/**
 * 飞书应用配置（渠道应用的 appConfig json）
 */
@Getter
@Setter
public class FeiShuApp extends AppConfig {

    /**
     * 应用 App ID
     */
    private String appId;

    /**
     * 应用 App Secret
     */
    private String appSecret;
}
