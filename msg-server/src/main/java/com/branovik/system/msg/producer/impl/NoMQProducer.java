/*
 * Publishes each message as a NoMqEvent through the application's event mechanism rather than a
 * broker. The bean is active when the mq-type property is "none" or absent, so it is the default
 * Producer.
 */
package com.branovik.system.msg.producer.impl;

import com.branovik.base.core.utils.AppUtil;
import com.branovik.system.msg.producer.Producer;
import com.branovik.system.msg.server.event.NoMqEvent;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * Description: 消息事件发布器 本地消息队列（非MQ）实现类
 * </pre>
 */
@Component
@ConditionalOnProperty(value = "mq-type", havingValue = "none", matchIfMissing = true)
public class NoMQProducer implements Producer {

	@Override
	public void sendMessage(SendMsgDTO sendMsgDTO) {
		// 记录消息生命周期信息日志
		MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDTO, "完成消息事件发布到 Spring，消息事件已确认发布到 Spring");
		// The producer itself is the event source, and the message travels unchanged inside the
		// event.
		AppUtil.publishEvent(new NoMqEvent(this, sendMsgDTO));
	}
}
