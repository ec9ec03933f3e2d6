package com.branovik.base.autoconfigure;

import com.branovik.base.core.context.BaseContext;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the maker's context auto-configuration: the BaseContext bean.
 */
@AutoConfiguration
public class ContextAutoConfiguration {

    @Bean
    public BaseContext baseContext() {
        return new BaseContext();
    }
}
