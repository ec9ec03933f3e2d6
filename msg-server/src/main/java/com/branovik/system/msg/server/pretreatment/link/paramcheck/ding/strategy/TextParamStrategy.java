/*
 * Fills the request's parameter map in place with a text message body, choosing the layout from
 * the push subject already stored in that map. Robot pushes get a text template key plus a
 * parameter map holding the content; every other subject gets a nested message map with a text
 * type and a content map.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.ding.strategy;

import com.branovik.system.msg.server.constant.DingConstant;
import com.branovik.system.msg.server.enums.MessageTypeEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ParamStrategy;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 钉钉文本消息参数组装：机器人推送使用 sampleText 模板，其余按工作通知格式组装
 */
@Component("ding-1")
public class TextParamStrategy implements ParamStrategy {

    @Override
    public void paramCheck(SendMsgDTO sendMsgDto) throws Exception {
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        // The push subject entry is required: if it is missing, get returns null and toString
        // throws a NullPointerException.
        String pushSubject = paramMap.get(DingConstant.PUSH_SUBJECT).toString();
        if (DingConstant.PUSH_SUBJECT_ROBOT.equals(pushSubject)) {
            paramMap.put(DingConstant.MSG_KEY_ROBOT, DingConstant.MSG_TYPE_TEXT_ROBOT);
            Map<String,Object> msgParam =  new HashMap<>();
            msgParam.put("content",sendMsgDto.getContent());
            paramMap.put(DingConstant.PARAM_MSG_PARAM,msgParam);
        } else {
            Map<String,Object> msg = new HashMap<>();
            paramMap.put(DingConstant.PARAM_MSG,msg);
            msg.put(DingConstant.PARAM_MSG_TYPE,MessageTypeEnum.TEXT.getMsgType());
            Map<String,Object> content = new HashMap<>();
            content.put(DingConstant.PARAM_MSG_CONTENT,sendMsgDto.getContent());
            msg.put(DingConstant.PARAM_MSG_CONTENT_TEXT,content);
        }
    }


}
