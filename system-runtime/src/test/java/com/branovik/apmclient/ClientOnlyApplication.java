package com.branovik.apmclient;

import com.alibaba.druid.spring.boot3.autoconfigure.DruidDataSourceAutoConfigure;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A program that hosts only the APM client (as the message server does), run by ApmTest in a JVM of its own.
 */
@SpringBootApplication(exclude = DruidDataSourceAutoConfigure.class)
public class ClientOnlyApplication {

    /**
     * The Druid data source auto-configuration is excluded so that this JVM starts with no Druid
     * pool configured.
     */
    public static void main(String[] args) {
        SpringApplication.run(ClientOnlyApplication.class, args);
    }
}
