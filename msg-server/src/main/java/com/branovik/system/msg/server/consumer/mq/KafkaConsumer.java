/*
 * Forwards each record from the DEFAULT_QUEUE topic, in consumer group DEFAULT_GROUP_ID, to
 * ConsumerService. The bean is registered only when base.jms.type is kafka and mq-type is mq.
 */
package com.branovik.system.msg.server.consumer.mq;

import com.branovik.system.msg.server.constant.MQConstant;
import com.branovik.system.msg.server.consumer.service.ConsumerService;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

/**
 * kafka监听器，只有 base.jms.type=kafka 的条件下才会生效
 */
@Component
@ConditionalOnExpression("'${base.jms.type}' == 'kafka' and '${mq-type}' == 'mq'")
public class KafkaConsumer {

    Logger logger = LoggerFactory.getLogger(KafkaConsumer.class);

    @Resource
    ConsumerService consumerService;

    /**
     * mq消费者，处理消息
     */
    @KafkaListener(topics = MQConstant.DEFAULT_QUEUE, groupId = MQConstant.DEFAULT_GROUP_ID)
    public void receiveQueue(SendMsgDTO sendMsgDTO) {
        logger.info("1.接收到消息：{}", sendMsgDTO);
        // Exceptions from the handling phase are caught and recorded inside doHandle rather than
        // thrown back to the listener container.
        consumerService.doHandle(sendMsgDTO);
    }
}
