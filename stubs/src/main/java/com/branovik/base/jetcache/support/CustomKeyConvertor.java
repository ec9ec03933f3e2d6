package com.branovik.base.jetcache.support;

import java.util.function.Function;

/**
 * Stand-in for the maker's jetcache hook: a bean that turns method arguments into a cache key for
 * the keyConvertor names it supports.
 */
public interface CustomKeyConvertor extends Function<Object, Object> {

    boolean support(String name);

    @Override
    Object apply(Object o);
}
