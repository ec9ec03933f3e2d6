/*
 * A pipeline node that passes the context's SendMsgDTO to the message-queue Producer. It first
 * checks that the DTO's channel code resolves to a ChannelTypeEnum, and an unresolved code raises
 * MessageException before anything is logged or sent. The trace entry is written before the send
 * call, so it is recorded even when the producer then fails.
 */
package com.branovik.system.msg.server.pretreatment.link;

import com.branovik.system.msg.producer.Producer;
import com.branovik.system.msg.server.enums.ChannelTypeEnum;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * 消息发送
 * 通过mq将消息下发
 */
@Component
public class MqSender implements MessageLink<SendMsgDTO> {

    @Resource
    Producer producer;

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        sendToMq(context.getProcessModel());
    }


    /**
     * 通过mq发送消息
     *
     * @param sendMsgDto 消息模型
     */
    private void sendToMq(SendMsgDTO sendMsgDto) {
        // 获取渠道类型
        ChannelTypeEnum channelTypeEnum = ChannelTypeEnum.getInstanceByCode(sendMsgDto.getChannelType());

        // A null result means the channel code matched no ChannelTypeEnum. Throwing here ends
        // processing before the producer is reached.
        if (Objects.isNull(channelTypeEnum)) {
            throw new MessageException(sendMsgDto, "[NoMQProducer#sendMessage] 渠道类型配置错误");
        }

        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "开始准备发送消息到消息队列");

        producer.sendMessage(sendMsgDto);
    }
}
