/*
 * An exception for the message service; its DTO constructor turns the error into a formatted
 * lifecycle log line.
 */
package com.branovik.system.msg.server.exception;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

/**
 * 消息服务自定义异常
 */
public class MessageException extends BaseException {

	public MessageException() {
	}


	public MessageException(String message) {
		super(message);
	}


	public MessageException(SendMsgDTO sendMsgDTO, String message) {
		super(message);
		// Replaces the text set by super(message) with the trace-formatted line plus a full-width
		// exclamation suffix.
		this.message = MessageLinkTraceUtils.formatMessageLifecycleErrorLogMsg(sendMsgDTO, message) + "！！！";
	}
}
