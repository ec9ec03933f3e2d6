package com.branovik.system.msg.server.consumer.service;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

/**
 * 消息接口
 */
public interface ConsumerService {

    /**
     * 进入消息消费开始处理方法
     *
     * @param sendMsgDto 消息对象
     */
    void doHandle(SendMsgDTO sendMsgDto);

    /**
     * 消息消费try阶段
     *
     * @param sendMsgDto 消息对象
     */
    void tryHandle(SendMsgDTO sendMsgDto) throws Exception;

    /**
     * 消息消费catch阶段
     *
     * @param sendMsgDto 消息对象
     * @param e          异常
     */
    void catchHandle(SendMsgDTO sendMsgDto, Exception e);
}
