package com.branovik.base.core.common.exception.bean;

import com.branovik.base.core.enums.global.ResponseInfoEnums;

/**
 * Stand-in for the maker's business exception; the response wrapper turns it into {state:false, message}.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    protected String message;

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
        this.message = message;
    }

    public BaseException(ResponseInfoEnums info) {
        this(info.getMessage());
    }

    @Override
    public String getMessage() {
        return message;
    }
}
