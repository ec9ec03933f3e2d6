package com.branovik.base.autoconfigure;

import com.branovik.base.core.annotation.Logger;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.util.ReflectionUtils;

/**
 * Stand-in for the maker's logger injection: sets every @Logger field of type org.slf4j.Logger
 * to the logger of the bean's class.
 */
public class LoggerInjector implements BeanPostProcessor {

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        ReflectionUtils.doWithFields(bean.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            ReflectionUtils.setField(field, bean, LoggerFactory.getLogger(bean.getClass()));
        }, field -> field.isAnnotationPresent(Logger.class) && field.getType() == org.slf4j.Logger.class);
        return bean;
    }
}
