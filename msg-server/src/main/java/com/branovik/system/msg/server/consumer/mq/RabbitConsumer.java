/*
 * Listens on the RabbitMQ queue named by MQConstant.DEFAULT_QUEUE and passes each converted
 * SendMsgDTO to ConsumerService. The bean is active only when base.jms.type is rabbit and mq-type
 * is mq.
 */
package com.branovik.system.msg.server.consumer.mq;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.system.msg.server.constant.MQConstant;
import com.branovik.system.msg.server.consumer.service.ConsumerService;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Component;

/**
 * rabbitMq监听器
 *  base.jms.type=rabbit ： rabbitMq的监听，只有rabbit的条件下才会生效
 */
@Component
@ConditionalOnExpression("'${base.jms.type}' == 'rabbit' and '${mq-type}' == 'mq'")
public class RabbitConsumer {

    private final Logger logger = LoggerFactory.getLogger(RabbitConsumer.class);

    @Resource
    ConsumerService consumerService;

    /**
     * 监听默认队列的消息
     */
    @RabbitListener(queues = MQConstant.DEFAULT_QUEUE)
    public void directDefault(SendMsgDTO sendMsgDTO) throws Exception {
        // The JSON string is built before logger.debug checks the level, so serialization runs on
        // every message even when debug logging is off.
        logger.debug("{} 队列监听器收到消息：{}", MQConstant.DEFAULT_QUEUE, JsonUtil.toJsonString(sendMsgDTO));
        // Takes the same handling path as the other broker listeners.
        consumerService.doHandle(sendMsgDTO);
    }

}
