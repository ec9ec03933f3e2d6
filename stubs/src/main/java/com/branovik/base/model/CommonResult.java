package com.branovik.base.model;

/**
 * Stand-in for the maker's older response envelope (external-apps only): the newer
 * com.branovik.base.core.common.response.CommonResult under its older name.
 */
public class CommonResult<T> extends com.branovik.base.core.common.response.CommonResult<T> {

    private static final long serialVersionUID = 1L;

    public CommonResult() {
    }

    public CommonResult(boolean state, String message) {
        super(state, message);
    }

    public CommonResult(boolean state, String message, T value) {
        super(state, message, value);
    }

    @SuppressWarnings("rawtypes")
    public static CommonResult ok() {
        return new CommonResult<>(true, null);
    }

    @Override
    public CommonResult<T> value(T value) {
        super.value(value);
        return this;
    }

    @Override
    public CommonResult<T> message(String message) {
        super.message(message);
        return this;
    }
}
