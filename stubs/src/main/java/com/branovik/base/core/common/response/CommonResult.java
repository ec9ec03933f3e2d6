package com.branovik.base.core.common.response;

import java.io.Serializable;

/**
 * Stand-in for the maker's response envelope {state, message, value}.
 */
public class CommonResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean state;

    private String message;

    private T value;

    public CommonResult() {
    }

    public CommonResult(boolean state, String message) {
        this.state = state;
        this.message = message;
    }

    public CommonResult(boolean state, String message, T value) {
        this(state, message);
        this.value = value;
    }

    public static <T> CommonResult<T> success(T value) {
        return new CommonResult<>(true, null, value);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult ok() {
        return new CommonResult<>(true, null);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult error() {
        return new CommonResult<>(false, null);
    }

    public CommonResult<T> value(T value) {
        this.value = value;
        return this;
    }

    public CommonResult<T> message(String message) {
        this.message = message;
        return this;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
