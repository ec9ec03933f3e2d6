package com.branovik.base.exception;

/**
 * Stand-in for the maker's older business exception (external-apps only): the newer
 * com.branovik.base.core.common.exception.bean.BaseException under its older name.
 */
public class BaseException extends com.branovik.base.core.common.exception.bean.BaseException {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }
}
