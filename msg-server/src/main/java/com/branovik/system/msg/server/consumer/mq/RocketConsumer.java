/*
 * Listens on RocketMQ topic DEFAULT_QUEUE with consumer group DEFAULT_GROUP_ID, and exists only
 * when base.jms.type is rocketmq and mq-type is mq. The RocketMQ container converts each message
 * to SendMsgDTO before it calls onMessage.
 */
package com.branovik.system.msg.server.consumer.mq;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.system.msg.server.constant.MQConstant;
import com.branovik.system.msg.server.consumer.service.ConsumerService;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.stereotype.Component;

/**
 * rocketmq监听器，只有 base.jms.type=rocketmq 的条件下才会生效
 */
@Component
@ConditionalOnExpression("'${base.jms.type}' == 'rocketmq' and '${mq-type}' == 'mq'")
@RocketMQMessageListener(topic = MQConstant.DEFAULT_QUEUE, consumerGroup = MQConstant.DEFAULT_GROUP_ID)
public class RocketConsumer implements RocketMQListener<SendMsgDTO> {

    Logger logger = LoggerFactory.getLogger(RocketConsumer.class);

    @Resource
    ConsumerService consumerService;

    @Override
    public void onMessage(SendMsgDTO sendMsgDTO) {
        // Serializes the whole DTO to JSON for the info log on every message.
        logger.info("接收到Queue[{}]的消息,消息体是：{}", MQConstant.DEFAULT_QUEUE, JsonUtil.toJsonString(sendMsgDTO));
        // Returns normally after doHandle, because handling exceptions are caught inside
        // ConsumerService.
        consumerService.doHandle(sendMsgDTO);
    }
}
