package com.branovik.system.msg.server.model.app.sms;

import lombok.Getter;
import lombok.Setter;

/**
 * 阿里云短信应用配置（渠道应用的 appConfig json）
 */
@Getter
@Setter
public class AliYunSmsApp extends SmsApp {

    /**
     * AccessKey ID
     */
    private String accessKeyId;

    /**
     * AccessKey Secret
     */
    private String accessKeySecret;
}
