/*
 * Checks and fills one channel's message parameters; implementations may throw any exception.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

/**
 * 渠道参数策略：按 bean 名称（渠道前缀-消息类型或服务商）选取，校验并补全 paramMap
 */
public interface ParamStrategy {

    void paramCheck(SendMsgDTO sendMsgDto) throws Exception;
}
