/*
 * Boots the message server as a Spring Boot application, turning on async execution, JetCache
 * method caching and MyBatis mapper scanning across the com.branovik.system packages.
 */
package com.branovik.system.msg;

import com.alibaba.druid.spring.boot3.autoconfigure.DruidDataSourceAutoConfigure;
import com.alicp.jetcache.anno.config.EnableMethodCache;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * Mapper interfaces are picked up from any dao or mapper package below com.branovik.system, and
 * Druid's own auto-configuration is left out of startup.
 */
@EnableAsync
@EnableMethodCache(basePackages = "com.branovik.system")
@MapperScan(basePackages = {"com.branovik.system.**.dao", "com.branovik.system.**.mapper"})
@SpringBootApplication(exclude = DruidDataSourceAutoConfigure.class, scanBasePackages = "com.branovik.system.*")
public class MsgServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(MsgServerApplication.class, args);
    }

}
