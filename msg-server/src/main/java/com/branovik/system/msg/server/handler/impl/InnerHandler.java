/*
 * Delivers in-site messages by storing them through SysMsgManager.createMsg; as innerHandler, it
 * matches the bean name that ChannelTypeEnum gives for INNER.
 */
package com.branovik.system.msg.server.handler.impl;

import com.branovik.system.msg.manager.SysMsgManager;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class InnerHandler extends BaseHandler {

    @Resource
    private SysMsgManager sysMsgManager;


    @Override
    protected void handle(SendMsgDTO sendMsgDto) throws Exception {
        try {
            sysMsgManager.createMsg(sendMsgDto);
        }catch(Exception e){
        	// Any failure is rethrown as a MessageException built from the DTO, so the text
        	// includes the message trace; only the cause's message text is carried over.
        	throw new MessageException(sendMsgDto, e.getMessage());
        }
    }
}
