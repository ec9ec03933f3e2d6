/*
 * Carries one recorded interface call for display. It holds the service, URL, method and
 * parameters called, the result, status and cost time, the caller's IP and trace id, and who
 * created the entry and when.
 */
package com.branovik.system.core.log.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysInterfaceLogVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String serviceName;

    private String url;

    private String method;

    private String params;

    private String result;

    private Integer status;

    private Long costTime;

    private String ip;

    private String traceId;

    private String createdBy;

    private LocalDateTime createdTime;
}
