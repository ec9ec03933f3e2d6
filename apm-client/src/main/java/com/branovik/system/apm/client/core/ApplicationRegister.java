/*
 * Registers this application with a monitoring server once Spring publishes ApplicationReadyEvent.
 * register first checks that a server address is configured, then send posts an
 * ApplicationRegistration holding the name and address to the server's /system/v1/application
 * path. Attempts repeat up to failRepeatCount times and stop at the first response whose state is
 * true.
 */
package com.branovik.system.apm.client.core;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.system.apm.client.properties.ApmClientProperties;
import com.branovik.system.apm.core.model.ApplicationRegistration;

import java.net.InetAddress;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.web.client.RestTemplate;

/**
 * 应用程序注册
 */
public class ApplicationRegister {
    Logger logger  = LoggerFactory.getLogger(ApplicationRegister.class);

    /**
     * 监控客户端配置
     */
    private final ApmClientProperties apmClientProperties;

    /**
     * RestTemplate
     */
    private final RestTemplate restTemplate;

    /**
     * 端口
     */
    private final Integer port;

    /**
     * 基地址
     */
    private final static String BASE_URL = "/system/v1/application";

    public ApplicationRegister(ApmClientProperties apmClientProperties, RestTemplate restTemplate, Integer port) {
        this.apmClientProperties = apmClientProperties;
        this.restTemplate = restTemplate;
        this.port = port;
    }

    /**
     * 登记
     */
    @EventListener(ApplicationReadyEvent.class)
    public void register(ApplicationReadyEvent event) {
        // 验证监控服务器地址是否为空
        if (StrUtil.isEmpty(apmClientProperties.getServer())) {
            // StrUtil.isEmpty is true for both null and an empty string, so either value ends
            // registration without sending any request.
            logger.error("注册失败，server为空");
            return;
        }
        try {
           send();

        } catch (Exception e) {
            // Reached only by exceptions thrown outside the per-attempt try in send, such as
            // getLocalHost failing; such an exception ends all remaining attempts.
            logger.error("注册失败,{0}", e);
        }

    }

    private void send() throws Exception{
        // 失败时按配置次数重试注册
        for (int i = 0; i < apmClientProperties.getFailRepeatCount(); i++) {
            // 创建注册表
            ApplicationRegistration applicationRegistration = new ApplicationRegistration();
            applicationRegistration.setName(apmClientProperties.getName());
            String defaultDomain = "http://" + InetAddress.getLocalHost().getHostAddress() + ":" + port;
            // Only null falls back to the default, so an empty domain string is sent as the
            // address unchanged.
            applicationRegistration.setAddress(Optional.ofNullable(apmClientProperties.getDomain()).orElse(defaultDomain));
            try {
                CommonResult commonResult = restTemplate.postForObject(apmClientProperties.getServer() + BASE_URL, applicationRegistration, CommonResult.class);
                // A null response body throws inside this try and counts as a failed attempt, like
                // a false state.
                if (commonResult.getState()) {
                    logger.info("注册成功");
                    break;
                }
            } catch (Exception e) {
                // The exception is swallowed so the loop goes on to the next attempt.
                logger.error("注册失败");
            }
        }
    }

}
