package com.branovik.base.controller;

import com.branovik.base.manager.BaseManager;

/**
 * Stand-in for the maker's older controller base (external-apps only): the same inherited CRUD endpoints
 * and baseService as com.branovik.base.mybatisplus.mvc.controller.BaseController.
 */
public abstract class BaseController<M extends BaseManager<T>, T>
        extends com.branovik.base.mybatisplus.mvc.controller.BaseController<M, T> {
}
