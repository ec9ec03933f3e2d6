/*
 * Wraps a list of request records in one object, with an empty constructor and one taking the
 * list.
 */
package com.branovik.system.apm.core.model;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * HTTP 请求记录列表
 */
@Getter
@Setter
@NoArgsConstructor
public class HttpExchangeInfos {

    private List<HttpExchangeInfo> infos;

    /**
     * Keeps the given list itself, not a copy.
     */
    public HttpExchangeInfos(List<HttpExchangeInfo> infos) {
        this.infos = infos;
    }
}
