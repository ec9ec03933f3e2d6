package com.branovik.base.autoconfigure;

import com.alicp.jetcache.anno.support.KeyConvertorParser;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusPropertiesCustomizer;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.branovik.base.auth.context.CurrentUserFilter;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.jetcache.support.CustomKeyConvertor;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * Stand-in for the maker's framework auto-configuration: the beans that com.branovik.base
 * provides to the programs (their scan covers com.branovik.system only).
 */
@AutoConfiguration
@EnableConfigurationProperties(UserDirectory.class)
@Import(ResponseWrapperAdvice.class)
public class BaseAutoConfiguration {

    @Bean
    public static AppUtil appUtil() {
        return new AppUtil();
    }

    @Bean
    public static LoggerInjector loggerInjector() {
        return new LoggerInjector();
    }

    @Bean
    public UCFeignService ucFeignService(UserDirectory directory) {
        return new UCDirectory(directory);
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Bean
    public MybatisPlusPropertiesCustomizer assignIdCustomizer() {
        return properties -> properties.getGlobalConfig().getDbConfig().setIdType(IdType.ASSIGN_ID);
    }

    @Bean
    public AuditFieldHandler auditFieldHandler() {
        return new AuditFieldHandler();
    }

    @Bean
    public KeyConvertorParser keyConvertorParser(ObjectProvider<CustomKeyConvertor> convertors) {
        return new CustomKeyConvertorParser(convertors);
    }

    @Bean
    @ConditionalOnWebApplication
    public FilterRegistrationBean<CurrentUserFilter> currentUserFilter(UserDirectory directory) {
        return new FilterRegistrationBean<>(new CurrentUserFilter(directory));
    }

    @Bean
    @ConditionalOnWebApplication
    public FilterRegistrationBean<TraceIdFilter> traceIdFilter() {
        return new FilterRegistrationBean<>(new TraceIdFilter());
    }
}
