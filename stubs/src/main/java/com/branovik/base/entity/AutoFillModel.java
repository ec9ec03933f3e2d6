package com.branovik.base.entity;

/**
 * Stand-in for the maker's older audited entity base (external-apps only). Unlike
 * com.branovik.base.mybatisplus.mvc.model.AutoFillModel it adds no columns: its subclasses declare
 * their own audit columns (CREATE_TIME_, CREATE_BY_, ...).
 */
public abstract class AutoFillModel<T> extends BaseModel<T> {

    private static final long serialVersionUID = 1L;
}
