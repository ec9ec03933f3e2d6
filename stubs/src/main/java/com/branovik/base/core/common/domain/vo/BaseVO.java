package com.branovik.base.core.common.domain.vo;

import cn.hutool.core.bean.BeanUtil;

import java.io.Serializable;

/**
 * Stand-in for the maker's VO base.
 */
public class BaseVO implements Serializable {

    private static final long serialVersionUID = 1L;

    public <V> V copyProperties(Class<V> clazz) {
        return BeanUtil.copyProperties(this, clazz);
    }
}
