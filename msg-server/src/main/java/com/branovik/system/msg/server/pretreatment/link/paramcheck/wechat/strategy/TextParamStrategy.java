/*
 * Fills the parameters for a plain WeChat text message: the message type, plus the DTO content
 * nested under the text key. Both are written in place into the DTO's parameter map.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat.strategy;

import com.branovik.system.msg.server.constant.WechatConstant;
import com.branovik.system.msg.server.enums.MessageTypeEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ParamStrategy;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("wechat-1")
public class TextParamStrategy implements ParamStrategy {
    @Override
    public void paramCheck(SendMsgDTO sendMsgDto) throws Exception {
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        paramMap.put(WechatConstant.PARAM_MSG_TYPE, MessageTypeEnum.TEXT.getMsgType());
        Map<String, Object> content = new HashMap<>();
        // Content goes in exactly as given, with no HTML stripping and no emptiness check.
        content.put(WechatConstant.PARAM_TEXT_CONTENT, sendMsgDto.getContent());
        paramMap.put(WechatConstant.PARAM_TEXT, content);
    }
}
