package com.branovik.system.msg.server.pretreatment.common;

import lombok.Getter;
import lombok.Setter;

/**
 * 处理链上下文：链的编码（接收者类型-渠道类型）和处理的模型
 */
@Getter
@Setter
public class LinkContext<T extends LinkModel> {

    /**
     * 链编码，如 "1-1"
     */
    private String code;

    /**
     * 处理的模型
     */
    private T processModel;
}
