/*
 * Adds a text message type and a nested content map carrying the request's content to the
 * request's parameter map, overwriting any values already under those two keys.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.feishu.strategy;

import com.branovik.system.msg.server.constant.FeishuConstant;
import com.branovik.system.msg.server.enums.MessageTypeEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ParamStrategy;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 飞书文本消息参数组装
 */
@Component("feiShu-1")
public class TextParamStrategy implements ParamStrategy {

    @Override
    public void paramCheck(SendMsgDTO sendMsgDto) throws Exception {
        Map<String,Object> paramMap = sendMsgDto.getParamMap();

        paramMap.put(FeishuConstant.PARAM_MSG_TYPE,MessageTypeEnum.TEXT.getMsgType());

        // The content sits one level down, in its own map under the content key, rather than
        // directly in the parameter map.
        Map<String,Object> content = new HashMap<>();
        content.put(FeishuConstant.PARAM_CONTENT_TEXT,sendMsgDto.getContent());
        paramMap.put(FeishuConstant.PARAM_CONTENT,content);
    }
}
