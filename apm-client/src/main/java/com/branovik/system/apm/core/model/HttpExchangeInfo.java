/*
 * Holds one recorded HTTP exchange as plain fields: its time, method and target, the caller's
 * address, the headers in each direction, the status and the time taken.
 */
package com.branovik.system.apm.core.model;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 一次 HTTP 请求记录（来自 actuator HttpExchange）
 */
@Getter
@Setter
public class HttpExchangeInfo {

    /**
     * 所属应用名称（服务端汇总时填写）
     */
    private String name;

    private Instant timestamp;

    private String method;

    private URI uri;

    private String remoteAddress;

    /**
     * Each header name maps to all of its values, because a header may repeat.
     */
    private Map<String, List<String>> requestHeaders;

    private int status;

    private Map<String, List<String>> responseHeaders;

    private Duration timeTaken;
}
