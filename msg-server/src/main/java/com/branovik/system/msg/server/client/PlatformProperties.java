package com.branovik.system.msg.server.client;

import com.branovik.system.msg.server.constant.SmsAliyunConstant;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import lombok.Getter;
import lombok.Setter;

/**
 * 各消息平台的接口地址，默认为平台的公网地址
 */
@Component
@ConfigurationProperties("msg.platform")
@Getter
@Setter
public class PlatformProperties {

    /**
     * 钉钉开放平台
     */
    private String dingBaseUrl = "https://oapi.dingtalk.com";

    /**
     * 钉钉新版开放平台（机器人消息）
     */
    private String dingApiBaseUrl = "https://api.dingtalk.com";

    /**
     * 企业微信
     */
    private String wechatBaseUrl = "https://qyapi.weixin.qq.com";

    /**
     * 飞书开放平台
     */
    private String feishuBaseUrl = "https://open.feishu.cn";

    /**
     * 阿里云短信（协议取自地址，主机与端口作为 SDK 的 endpointOverride）
     */
    private String aliyunSmsBaseUrl = "https://" + SmsAliyunConstant.ENDPOINT_OVERRIDE;
}
