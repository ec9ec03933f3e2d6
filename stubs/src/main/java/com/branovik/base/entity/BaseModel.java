package com.branovik.base.entity;

import java.io.Serializable;

/**
 * Stand-in for the maker's older entity base (external-apps only): no columns of its own; subclasses name
 * their primary key through pkVal().
 */
public abstract class BaseModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    protected abstract Serializable pkVal();
}
