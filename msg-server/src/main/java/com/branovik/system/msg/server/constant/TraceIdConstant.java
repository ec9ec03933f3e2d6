package com.branovik.system.msg.server.constant;

/**
 * 链路跟踪常量定义
 */
public interface TraceIdConstant {

    /**
     * 存储到MDC的key
     */
    String TRACE_ID = "traceId";

}
