package com.branovik.base.autoconfigure;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.tenant.feign.client.restful.SystemFeignClient;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the maker's framework beans that a host of the desensitization starter gets:
 * the system service client and the Groovy script engine, each where its library is present.
 */
@AutoConfiguration
public class DesensitizationSupportAutoConfiguration {

    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(name = "org.springframework.cloud.openfeign.FeignClient")
    @EnableFeignClients(clients = SystemFeignClient.class)
    static class SystemClientConfiguration {
    }

    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(name = "groovy.lang.GroovyShell")
    static class GroovyConfiguration {

        @Bean
        public GroovyScriptEngine groovyScriptEngine() {
            return new GroovyScriptEngine();
        }
    }
}
