/*
 * Validates the request's parameter map for the provider, region, signature name and template code
 * keys, then, when the request has variables, stores them in the map as template parameters.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.sms.strategy;

import cn.hutool.core.map.MapUtil;

import com.branovik.system.msg.server.constant.SmsAliyunConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ParamStrategy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 阿里云短信参数规则校验策略：smsProvider、region、signName、templateCode为必传
 *
 */
@Component("sms-aliyun")
public class AliYunStrategy implements ParamStrategy {

	@Override
	public void paramCheck(SendMsgDTO sendMsgDto) throws Exception {
		Map<String, Object> paramMap = sendMsgDto.getParamMap();

		List<String> keys=Arrays.asList(SmsAliyunConstant.SMS_PROVIDER,SmsAliyunConstant.REGION,SmsAliyunConstant.SIG_NAME,SmsAliyunConstant.TEMPLATE_CODE);
		// Only presence is checked, so a key mapped to null passes; the first missing key throws a
		// MessageException naming it and ends the check.
		keys.forEach(key->{
			if(!paramMap.containsKey(key)){
				throw new MessageException(String.format("短信参数校验错误，KEY[%s]不存在",key));
			}
		});

		// Null or empty vars leave the template parameter entry untouched.
		if(MapUtil.isNotEmpty(sendMsgDto.getVars())){
			paramMap.put(SmsAliyunConstant.TEMPLATE_PARAM, sendMsgDto.getVars());
		}
	}
}
