/*
 * Picks the DingTalk parameter strategy named "ding-" plus the message type, so type "text" gives
 * "ding-text" and a null type gives "ding-null".
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.ding;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.StrategyParamCheck;

import org.springframework.stereotype.Service;

/**
 * 按消息类型选取策略 "ding-消息类型"，组装渠道消息参数
 */
@Service
public class DingParamCheck extends StrategyParamCheck {

    @Override
    protected String strategyName(SendMsgDTO sendMsgDto) {
        return "ding-" + sendMsgDto.getMessageType();
    }
}
