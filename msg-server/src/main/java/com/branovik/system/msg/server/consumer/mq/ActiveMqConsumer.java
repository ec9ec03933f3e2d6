/*
 * Receives messages from the Artemis queue named by MQConstant.DEFAULT_QUEUE and passes each
 * deserialized SendMsgDTO to ConsumerService. The bean exists only when base.jms.type is artemis
 * and mq-type is mq.
 */
package com.branovik.system.msg.server.consumer.mq;

import com.branovik.system.msg.server.constant.MQConstant;
import com.branovik.system.msg.server.consumer.service.ConsumerService;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;
import jakarta.jms.JMSException;

import org.apache.activemq.artemis.jms.client.ActiveMQObjectMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Component;

/**
 * artemis监听器，只有 base.jms.type=artemis 的条件下才会生效
 */
@Component
@ConditionalOnExpression("'${base.jms.type}' == 'artemis' and '${mq-type}' == 'mq'")
public class ActiveMqConsumer {

    Logger logger = LoggerFactory.getLogger(ActiveMqConsumer.class);

    @Resource
    ConsumerService consumerService;

    /**
     * Takes Object so that any JMS message type reaches this method. Only object messages carry a
     * SendMsgDTO; anything else is logged and dropped.
     */
    @JmsListener(destination = MQConstant.DEFAULT_QUEUE, containerFactory = "queueContainerFactory")
    public void receiveQueue(Object message) {
        if (message instanceof ActiveMQObjectMessage) {
            ActiveMQObjectMessage objectMessage = (ActiveMQObjectMessage) message;
            try {
                SendMsgDTO body = objectMessage.getBody(SendMsgDTO.class);
                logger.info("接收到artemis.test.queue的消息：{}", body);
                // 消费端消费消息
                consumerService.doHandle(body);
            } catch (JMSException e) {
                // A body that cannot be read as SendMsgDTO is logged and not rethrown. The
                // listener returns normally and the message never reaches ConsumerService.
                logger.error("转换异常!", e);
            }
        } else {
            logger.info("接收到artemis.test.queue的消息：{}", message);
        }
    }


}
