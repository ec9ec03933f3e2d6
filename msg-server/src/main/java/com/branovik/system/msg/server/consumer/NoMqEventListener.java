/*
 * Takes send-message events published inside the application and hands each event's SendMsgDTO to
 * ConsumerService. The bean is registered when mq-type is none or absent.
 */
package com.branovik.system.msg.server.consumer;

import com.branovik.system.msg.server.consumer.service.ConsumerService;
import com.branovik.system.msg.server.event.NoMqEvent;

import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 无mq监听器
 */
@Component
@ConditionalOnProperty(value = "mq-type", havingValue = "none", matchIfMissing = true)
public class NoMqEventListener implements ApplicationListener<NoMqEvent> {

    @Resource
    ConsumerService consumerService;

    @Override
    @Async
    public void onApplicationEvent(NoMqEvent event) {
        consumerService.doHandle(event.getSendMsgDto());
    }
}
