package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.QueryFilter;

/**
 * Stand-in for the maker's older manager base (external-apps only): the newer
 * com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl with its wrapper of an older QueryFilter.
 */
public class BaseManagerImpl<D extends BaseMapper<T>, T>
        extends com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl<D, T> implements BaseManager<T> {

    protected QueryWrapper<T> convert2Wrapper(QueryFilter<T> queryFilter, Class<T> clazz) {
        return convert2Wrapper(queryFilter);
    }
}
