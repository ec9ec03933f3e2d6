package com.branovik.base.core.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;

/**
 * Stand-in for the maker's application-context holder.
 */
public class AppUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return context.getBean(clazz);
    }

    /**
     * Returns null when no bean has that name.
     */
    public static Object getBean(String name) {
        return context.containsBean(name) ? context.getBean(name) : null;
    }

    public static void publishEvent(ApplicationEvent event) {
        context.publishEvent(event);
    }
}
