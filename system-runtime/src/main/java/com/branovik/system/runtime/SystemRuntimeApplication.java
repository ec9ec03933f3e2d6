package com.branovik.system.runtime;

import com.alibaba.druid.spring.boot3.autoconfigure.DruidDataSourceAutoConfigure;
import com.alicp.jetcache.anno.config.EnableMethodCache;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

/**
 * @description 启动类
 */
@SpringBootApplication(exclude = DruidDataSourceAutoConfigure.class)
@ComponentScan(basePackages = "com.branovik.system.*")
@EnableMethodCache(basePackages = "com.branovik.system")
@MapperScan(basePackages = "com.branovik.system.**.dao")
public class SystemRuntimeApplication {

    /**
     * Boots the system runtime service. Druid auto-configuration is excluded at the class level,
     * and only packages under com.branovik.system are scanned for components, cached methods and dao
     * mappers.
     */
    public static void main(String... args) {
        SpringApplication.run(SystemRuntimeApplication.class, args);
    }
}
