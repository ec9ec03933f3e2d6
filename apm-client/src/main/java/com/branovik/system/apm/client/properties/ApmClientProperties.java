package com.branovik.system.apm.client.properties;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 监控客户端配置
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "system.apm.client")
public class ApmClientProperties {

    /**
     * 监控服务端地址（含协议、主机与端口），如 http://127.0.0.1:8089；为空时不注册
     */
    private String server;

    /**
     * 注册到服务端的应用名称
     */
    private String name;

    /**
     * 服务端访问本应用的地址；为空时取 http://本机IP:server.port
     */
    private String domain;

    /**
     * 历史数据与 HTTP 请求记录的保留条数
     */
    private int capacity = 100;

    /**
     * 注册最多尝试次数
     */
    private int failRepeatCount = 3;

    /**
     * 采集历史数据的 cron 表达式
     */
    private String triggerCron = "0 */1 * * * ?";
}
