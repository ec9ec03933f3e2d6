package com.branovik.system.msg.producer;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

/**
 * <pre>
 * Description: 消息事件发布器 接口
 * </pre>
 */
public interface Producer {

    /**
     * Publishes one message event; NoMQProducer is the implementation used when mq-type is none or
     * unset.
     */
    void sendMessage(SendMsgDTO sendMsgDTO);
}
