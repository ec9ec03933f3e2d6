/*
 * Sends a message by SMS: it reads the provider name from paramMap, asks the SMS factory for that
 * provider's client, and hands the client the app configuration (parsed from JSON as an
 * AliYunSmsApp) together with the whole message.
 */
package com.branovik.system.msg.server.handler.impl;

import cn.hutool.core.map.MapUtil;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.client.sms.factory.SmsFactory;
import com.branovik.system.msg.server.constant.SmsAliyunConstant;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.app.sms.AliYunSmsApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 短信发送处理：按 paramMap.smsProvider 选取短信客户端，应用配置为阿里云 AccessKey
 */
@Component
public class SmsHandler extends BaseHandler {

    @Resource
    private SmsFactory smsFactory;

    @Override
    protected void handle(SendMsgDTO sendMsgDto) throws Exception {
        // If the smsProvider key is missing, MapUtil.getStr returns null, and that null is passed
        // straight to the factory.
        String smsProvider = MapUtil.getStr(sendMsgDto.getParamMap(), SmsAliyunConstant.SMS_PROVIDER);
        smsFactory.getClient(smsProvider).sendSms(JSONUtil.toBean(sendMsgDto.getAppConfig(), AliYunSmsApp.class), sendMsgDto);
    }
}
