/*
 * Sends mail for the MAIL channel: it parses the DTO's appConfig JSON into a MailApp and passes it
 * with the DTO to MailClient.sendMail.
 */
package com.branovik.system.msg.server.handler.impl;

import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.client.mail.MailClient;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.app.MailApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 邮件发送处理
 */
@Component
public class MailHandler extends BaseHandler {

    @Resource
    MailClient mailClient;

    @Override
    protected void handle(SendMsgDTO sendMsgDto) throws Exception {
        // Hutool's toBean copies matching JSON keys onto MailApp fields; unlike InnerHandler,
        // errors here propagate unwrapped.
        MailApp mailApp = JSONUtil.toBean(sendMsgDto.getAppConfig(), MailApp.class);
        mailClient.sendMail(mailApp, sendMsgDto);
    }
}
