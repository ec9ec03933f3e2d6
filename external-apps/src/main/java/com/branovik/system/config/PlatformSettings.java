/*
 * Binds portal.platform.* to the Feishu and DingTalk API hosts, which default to their public
 * hosts. After binding, it pushes them into the static FlyBookConsts and DingTalkConsts, so their
 * URL builders use them. Code that builds those URLs before this bean is initialised sees the
 * classes' own defaults. The class also provides the RestTemplate bean with fixed timeouts.
 */
package com.branovik.system.config;

import com.branovik.system.consts.DingTalkConsts;
import com.branovik.system.consts.FlyBookConsts;

import jakarta.annotation.PostConstruct;

import java.time.Duration;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部系统（飞书、钉钉）的接口主机，默认为其公网地址；以及调用飞书接口的 RestTemplate
 */
@Configuration
@ConfigurationProperties("portal.platform")
@Getter
@Setter
public class PlatformSettings {

    /** 飞书开放平台 */
    private String feishuBaseUrl = "https://open.feishu.cn";

    /** 飞书账号登录（passport） */
    private String feishuPassportBaseUrl = "https://passport.feishu.cn";

    /** 钉钉开放平台 */
    private String dingBaseUrl = "https://oapi.dingtalk.com";

    @PostConstruct
    public void apply() {
        // The passport host goes first, then the open-platform host.
        FlyBookConsts.setBaseUrls(feishuPassportBaseUrl, feishuBaseUrl);
        DingTalkConsts.setBaseUrl(dingBaseUrl);
    }

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        // Allows 10 s to connect and 30 s to read each response.
        return builder.connectTimeout(Duration.ofSeconds(10)).readTimeout(Duration.ofSeconds(30)).build();
    }
}
