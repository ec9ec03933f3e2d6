package com.branovik.base.manager;

/**
 * Stand-in for the maker's older manager interface (external-apps only): the same as
 * com.branovik.base.mybatisplus.mvc.manager.BaseManager.
 */
public interface BaseManager<T> extends com.branovik.base.mybatisplus.mvc.manager.BaseManager<T> {
}
