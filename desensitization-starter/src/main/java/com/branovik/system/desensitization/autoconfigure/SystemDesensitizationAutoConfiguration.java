/*
 * Registers the desensitization beans. Result-set masking through a MyBatis interceptor is
 * switched on only when base.desensitization.enable is true. The annotation-driven aspect stays on
 * unless that property is set to another value. The masking handlers and a named pass-through
 * service are also registered. The interceptor receives the ResultSetFilter beans, so the
 * database-rule filter takes effect through it.
 */
package com.branovik.system.desensitization.autoconfigure;

import com.branovik.system.desensitization.aspect.DesensitizedAspect;
import com.branovik.system.desensitization.filters.DesensitizedDataResultSetFilter;
import com.branovik.system.desensitization.filters.ResultSetFilter;
import com.branovik.system.desensitization.handler.DesensitizeHandler;
import com.branovik.system.desensitization.handler.impl.DefaultEmptyDesensitizeHandler;
import com.branovik.system.desensitization.handler.impl.GroovyDesensitizeHandler;
import com.branovik.system.desensitization.handler.impl.WordMaskDesensitizeHandler;
import com.branovik.system.desensitization.interceptors.DesensitizationInterceptor;
import com.branovik.system.desensitization.service.DesensitizedService;
import com.branovik.system.desensitization.service.impl.EmptyDesensitizedServiceImpl;

import java.util.List;

import org.apache.ibatis.plugin.Interceptor;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class SystemDesensitizationAutoConfiguration {

    @Bean
    @ConditionalOnProperty(prefix = "base.desensitization", name = "enable", havingValue = "true")
    public DesensitizedDataResultSetFilter desensitizedDataResultSetFilter(){
        return new DesensitizedDataResultSetFilter();
    }

    @Bean
    public DesensitizeHandler groovyDesensitizeHandler(){
        return new GroovyDesensitizeHandler();
    }

    @Bean
    public DesensitizeHandler wordMaskDesensitizeHandler(){
        return new WordMaskDesensitizeHandler();
    }

    @Bean
    @ConditionalOnMissingBean(DesensitizeHandler.class)
    public DesensitizeHandler defaultEmptyDesensitizeHandler(){
        return new DefaultEmptyDesensitizeHandler();
    }

    @Bean
    @ConditionalOnProperty(prefix = "base.desensitization", name = "enable", havingValue = "true")
    public Interceptor customInterceptor(List<ResultSetFilter> resultSetFilters) {
        DesensitizationInterceptor interceptor = new DesensitizationInterceptor();
        interceptor.setFilters(resultSetFilters);
        return interceptor;
    }

    @Bean
    @ConditionalOnProperty(prefix = "base.desensitization", name = "enable", havingValue = "true",matchIfMissing = true)
    public DesensitizedAspect desensitizedAspect(){
        return new DesensitizedAspect();
    }

    /**
     * Registered under this exact name so that a Desensitized annotation can name it as its
     * service.
     */
    @Bean(name = "emptyDesensitizedServiceImpl")
    public DesensitizedService emptyDesensitizedServiceImpl(){
        return new EmptyDesensitizedServiceImpl();
    }
}
