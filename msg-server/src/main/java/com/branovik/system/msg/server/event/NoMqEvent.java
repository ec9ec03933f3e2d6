/*
 * A Spring application event that carries a SendMsgDTO, so a message can be published and then
 * handled by a listener in the same application context.
 */
package com.branovik.system.msg.server.event;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import org.springframework.context.ApplicationEvent;

public class NoMqEvent extends ApplicationEvent {

    private final SendMsgDTO sendMsgDto;
    
    public SendMsgDTO getSendMsgDto() {
		return sendMsgDto;
	}

	public NoMqEvent(Object source, SendMsgDTO sendMsgDto) {
        super(source);
        this.sendMsgDto = sendMsgDto;
    }
}
