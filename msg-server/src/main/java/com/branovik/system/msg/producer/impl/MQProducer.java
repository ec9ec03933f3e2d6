/*
 * Logs a lifecycle entry for each message and then sends the message to the default JMS queue. The
 * bean exists only when the mq-type property is "mq". NoMQProducer requires "none" or no property,
 * so the two conditions never match at once.
 */
package com.branovik.system.msg.producer.impl;

import com.branovik.jms.producer.JmsProducer;
import com.branovik.system.msg.producer.Producer;
import com.branovik.system.msg.server.constant.MQConstant;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * Description: 消息事件发布器 MQ实现
 * </pre>
 */
@Component
@ConditionalOnProperty(value = "mq-type", havingValue = "mq")
public class MQProducer implements Producer{


    @Resource
    JmsProducer jmsProducer;

    @Override
    public void sendMessage(SendMsgDTO sendMsgDTO) {
        // 记录消息生命周期信息日志
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDTO, "完成消息事件发布到 MQ，消息事件已确认发布到 Spring");
        // The lifecycle entry is written before the queue send, so it appears even when
        // sendToQueue throws.
        jmsProducer.sendToQueue(sendMsgDTO, MQConstant.DEFAULT_QUEUE);
    }
}
