/*
 * Runs the consumer side of message sending: each broker listener and the in-process event
 * listener passes its SendMsgDTO to doHandle. doHandle runs tryHandle, which requires a traceId,
 * puts it in the MDC, logs receipt and dispatches to the BaseHandler for the message's channel
 * type. Any exception goes to catchHandle, which logs it and saves a message record with status
 * OFF. The MDC is cleared on both paths, so each traceId is bound to one message only.
 */
package com.branovik.system.msg.server.consumer.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.utils.AppUtil;
import com.branovik.system.msg.manager.SysMsgRecordManager;
import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.constant.TraceIdConstant;
import com.branovik.system.msg.server.consumer.service.ConsumerService;
import com.branovik.system.msg.server.enums.ChannelTypeEnum;
import com.branovik.system.msg.server.enums.StatusEnum;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.util.MdcUtils;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息消费处理业务
 */

@Service
public class ConsumerServiceImpl implements ConsumerService {

    private static final Logger logger = LoggerFactory.getLogger(ConsumerServiceImpl.class);
    /**
     * 服务端缓存管理器
     */
    @Resource
    private ServerCacheManager serverCacheManager;

    /**
     * Writes the failure record in catchHandle.
     */
    @Resource
    SysMsgRecordManager sysMsgRecordManager;

    /**
     * handler 集合，key为 handler名称，value为 具体实现处理器
     */
    @Autowired
    private final Map<String, BaseHandler> handlerMap = new ConcurrentHashMap<>();


    /**
     * 进入消息消费开始处理方法
     *
     * @param sendMsgDto 消息对象
     */
    @Override
    public void doHandle(SendMsgDTO sendMsgDto) {
        // Calls both phases through the bean that AppUtil looks up for this class rather than
        // through this, so the calls go through the container-managed instance.
        ConsumerService consumerService = AppUtil.getBean(this.getClass());
        try {
            consumerService.tryHandle(sendMsgDto);
            MdcUtils.clear();
        } catch (Exception e) {
            consumerService.catchHandle(sendMsgDto, e);
        }
    }

    /**
     * 消息消费try阶段
     *
     * @param sendMsgDto 消息对象
     */
    @Override
    public void tryHandle(SendMsgDTO sendMsgDto) throws Exception {
        String traceId = sendMsgDto.getTraceId();
        // A message without a traceId is rejected before any handler runs. The thrown
        // MessageException carries the DTO, and doHandle routes it to catchHandle, which stores
        // the message as failed.
        if (StrUtil.isBlank(traceId)) {
            logger.error("traceId 为空，主体信息：{}", sendMsgDto);
            throw new MessageException(sendMsgDto, "traceId 为空");
        } else {
            MdcUtils.put(TraceIdConstant.TRACE_ID, traceId);
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "接收到消息队列消息，消息已送达消费者");
        ChannelTypeEnum typeEnum = ChannelTypeEnum.getInstanceByCode(sendMsgDto.getChannelType());

        // The enum maps the channel code to a handler bean name, which is the key into handlerMap.
        // If no handler matches, the method only logs at info level and the message is dropped
        // without a failure record.
        BaseHandler handler = handlerMap.get(typeEnum.getHandlerBean());
        if (handler == null) {
            logger.info("未找到处理器的实现类：{}", typeEnum);
        } else {
            //处理器处理消息
            handler.doHandle(sendMsgDto);
        }
    }


    /**
     * 消息消费catch阶段
     *
     * @param sendMsgDto 消息对象
     * @param e          异常
     */
    @Override
    public void catchHandle(SendMsgDTO sendMsgDto, Exception e) {
        // With a DTO, saveMessageRecord persists the failure and uses the exception message as the
        // reason. Without a DTO, only the logs are written.
        if (!Objects.isNull(sendMsgDto)) {
            MessageLinkTraceUtils.recordMessageLifecycleErrorLog(e.getMessage());
            MessageLinkTraceUtils.recordMessageLifecycleError2InfoLog(e.getMessage());
            sysMsgRecordManager.saveMessageRecord(sendMsgDto, StatusEnum.OFF, e.getMessage());
            MessageLinkTraceUtils.recordMessageLifecycleErrorLog(sendMsgDto, "消息发送失败，重试次数已用完！！！");
            MessageLinkTraceUtils.recordMessageLifecycleError2InfoLog(sendMsgDto, "消息发送失败，重试次数已用完！！！");
        } else {
            MessageLinkTraceUtils.recordMessageLifecycleErrorLog("消息消费失败，" + e.getMessage() + "！！！");
            MessageLinkTraceUtils.recordMessageLifecycleError2InfoLog("消息消费失败，" + e.getMessage() + "！！！");
        }
        // Clears the MDC so the traceId does not leak to the next message on a pooled thread
        // (doHandle clears it after a success).
        MdcUtils.clear();
    }
}
