/*
 * Carries a message template's subject, its content and whether that content is HTML. It is
 * serializable, with serialVersionUID fixed at 1.
 */
package com.branovik.system.msg.server.model.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 业务消息模版数据（主题、内容、是否 HTML）
 */
@Getter
@Setter
public class BizTemplateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主题
     */
    private String subject;

    /**
     * 内容
     */
    private String content;

    /**
     * 内容是否为 HTML
     */
    private Boolean htmlFlag;
}
