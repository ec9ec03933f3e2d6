package com.branovik.base.core.common.exception.bean;

/**
 * Stand-in for the maker's system (technical) exception.
 */
public class SystemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SystemException(String message) {
        super(message);
    }
}
