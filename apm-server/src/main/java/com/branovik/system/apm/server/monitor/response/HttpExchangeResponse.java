/*
 * Adds the application's name, alias and an alive flag to a list of request records, so one reply
 * also says whether the application answered.
 */
package com.branovik.system.apm.server.monitor.response;

import com.branovik.system.apm.core.model.HttpExchangeInfos;

import lombok.Getter;
import lombok.Setter;

/**
 * <pre>
 * 描述：HTTP请求记录返回，带所属应用的名称、别名与是否可达
 * </pre>
 */
@Getter
@Setter
public class HttpExchangeResponse extends HttpExchangeInfos implements BaseResponse {

    private String alias;
    private String name;
    private boolean alive;
}
