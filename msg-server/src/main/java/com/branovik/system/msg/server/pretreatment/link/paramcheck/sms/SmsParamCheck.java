/*
 * Picks the SMS strategy by provider rather than by message type, using the bean name "sms-" plus
 * the provider from paramMap.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.sms;

import com.branovik.system.msg.server.constant.SmsAliyunConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.StrategyParamCheck;

import org.springframework.stereotype.Service;

/**
 * 短信参数校验：按服务商（paramMap.smsProvider）选取策略 "sms-服务商"
 */
@Service
public class SmsParamCheck extends StrategyParamCheck {

    @Override
    protected String strategyName(SendMsgDTO sendMsgDto) {
        // A missing map or provider is rejected here, before the lookup could search for a name
        // ending in "null".
        if (sendMsgDto.getParamMap() == null || sendMsgDto.getParamMap().get(SmsAliyunConstant.SMS_PROVIDER) == null) {
            throw new MessageException(sendMsgDto, "短信参数校验错误，KEY[smsProvider]不存在");
        }
        return "sms-" + sendMsgDto.getParamMap().get(SmsAliyunConstant.SMS_PROVIDER);
    }
}
