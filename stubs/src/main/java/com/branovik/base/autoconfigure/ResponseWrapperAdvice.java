package com.branovik.base.autoconfigure;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.utils.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.MethodParameter;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.ErrorResponse;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * Stand-in for the maker's response envelope: wraps the body of every controller of
 * com.branovik into a CommonResult {state, message, value}, and turns exceptions into
 * {state:false, message}.
 */
@RestControllerAdvice(basePackages = "com.branovik")
public class ResponseWrapperAdvice implements ResponseBodyAdvice<Object> {

    private static final Logger logger = LoggerFactory.getLogger(ResponseWrapperAdvice.class);

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType contentType,
                                  Class<? extends HttpMessageConverter<?>> converterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        if (body instanceof CommonResult || body instanceof byte[] || body instanceof Resource) {
            return body;
        }
        CommonResult<Object> result;
        if (body instanceof ResponseInfoEnums info) {
            result = new CommonResult<>(info.getState(), info.getMessage());
        } else {
            result = CommonResult.success(body);
        }
        if (StringHttpMessageConverter.class.isAssignableFrom(converterType)) {
            response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
            return JsonUtil.toJsonString(result);
        }
        return result;
    }

    @ExceptionHandler(BaseException.class)
    public CommonResult<Object> handle(BaseException e) {
        logger.warn(e.getMessage());
        return new CommonResult<>(false, e.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<CommonResult<Object>> handle(Exception e) {
        HttpStatusCode status = e instanceof ErrorResponse error ? error.getStatusCode() : HttpStatus.INTERNAL_SERVER_ERROR;
        if (status.is5xxServerError()) {
            logger.error(e.getMessage(), e);
        }
        return ResponseEntity.status(status).body(new CommonResult<>(false, e.getMessage()));
    }
}
