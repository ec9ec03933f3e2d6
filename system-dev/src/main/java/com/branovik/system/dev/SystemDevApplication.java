/*
 * Boots the Spring application with Druid's data source auto-configuration excluded. It scans
 * components under com.branovik.system.* except those matched by CustomTypeFilter, enables
 * JetCache method caching across com.branovik.system and registers MyBatis mappers from every dao
 * package below it.
 */
package com.branovik.system.dev;

import com.alibaba.druid.spring.boot3.autoconfigure.DruidDataSourceAutoConfigure;
import com.alicp.jetcache.anno.config.EnableMethodCache;
import com.branovik.system.core.filter.CustomTypeFilter;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

@SpringBootApplication(exclude = DruidDataSourceAutoConfigure.class)
@ComponentScan(basePackages = "com.branovik.system.*",
    excludeFilters = @ComponentScan.Filter(type = FilterType.CUSTOM,
        classes = CustomTypeFilter.class))
@EnableMethodCache(basePackages = "com.branovik.system")
@MapperScan("com.branovik.system.**.dao")
public class SystemDevApplication {
    /**
     * Hands the varargs straight to SpringApplication.run, which builds the context from the
     * annotations on this class.
     */
    public static void main(String... args) {
        SpringApplication.run(SystemDevApplication.class, args);
    }
}
