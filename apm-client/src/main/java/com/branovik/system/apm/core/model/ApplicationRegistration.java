package com.branovik.system.apm.core.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用注册信息：客户端启动时发给监控服务端
 */
@Getter
@Setter
public class ApplicationRegistration {

    /**
     * 应用名称
     */
    private String name;

    /**
     * 应用访问地址，如 http://127.0.0.1:8087
     */
    private String address;
}
