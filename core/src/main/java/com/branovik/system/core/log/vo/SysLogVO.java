/*
 * Carries one system log entry for display: its module, type and content, the request URL, method
 * and parameters behind it, the client IP, and the creator and creation time.
 */
package com.branovik.system.core.log.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysLogVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String module;

    private String type;

    private String content;

    private String requestUrl;

    private String requestMethod;

    private String params;

    private String ip;

    private String createdBy;

    private LocalDateTime createdTime;
}
