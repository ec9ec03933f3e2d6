/*
 * Sends SMS through Alibaba Cloud's SendSms using its async SDK client. A new client is built for
 * each call from the app's access key, the region in paramMap and an endpoint taken from
 * PlatformProperties. All receivers go in one request, and the call blocks on the returned future.
 * Any failure becomes a MessageException carrying the SendMsgDTO: a reply code other than OK, an
 * SDK error or an interrupt.
 */
package com.branovik.system.msg.server.client.sms.impl;

import cn.hutool.core.map.MapUtil;
import cn.hutool.json.JSONUtil;

import com.aliyun.auth.credentials.Credential;
import com.aliyun.auth.credentials.provider.StaticCredentialProvider;
import com.aliyun.sdk.service.dysmsapi20170525.AsyncClient;
import com.aliyun.sdk.service.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.sdk.service.dysmsapi20170525.models.SendSmsResponseBody;
import com.branovik.system.msg.server.client.PlatformProperties;
import com.branovik.system.msg.server.client.sms.SmsClient;
import com.branovik.system.msg.server.constant.SmsAliyunConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.sms.AliYunSmsApp;
import com.branovik.system.msg.server.model.app.sms.SmsApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import darabonba.core.client.ClientOverrideConfiguration;

import jakarta.annotation.Resource;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.springframework.stereotype.Component;

/**
 * 阿里云短信客户端（SendSms），接口地址取 msg.platform.aliyun-sms-base-url
 */
@Component
public class AliYunSmsClient implements SmsClient {

    @Resource
    private PlatformProperties platformProperties;

    @Override
    public void sendSms(SmsApp smsApp, SendMsgDTO sendMsgDto) {
        // Expects an AliYunSmsApp; any other SmsApp fails this cast with ClassCastException.
        AliYunSmsApp app = (AliYunSmsApp) smsApp;
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        Object templateParam = paramMap.get(SmsAliyunConstant.TEMPLATE_PARAM);
        URI endpoint = URI.create(platformProperties.getAliyunSmsBaseUrl());
        // Try-with-resources closes the client once this single request is done.
        try (AsyncClient client = AsyncClient.builder().region(MapUtil.getStr(paramMap, SmsAliyunConstant.REGION))
                .credentialsProvider(StaticCredentialProvider.create(Credential.builder()
                        .accessKeyId(app.getAccessKeyId()).accessKeySecret(app.getAccessKeySecret()).build()))
                .overrideConfiguration(ClientOverrideConfiguration.create()
                        .setEndpointOverride(endpoint.getAuthority()).setProtocol(endpoint.getScheme().toUpperCase()))
                .build()) {
            // Receivers are comma-joined, so a and b give a,b. templateParam passes through
            // unchanged when it is null or a String; otherwise it is serialized to JSON, so a map
            // of code to the string 1234 becomes {"code":"1234"}.
            SendSmsRequest request = SendSmsRequest.builder()
                    .phoneNumbers(String.join(",", sendMsgDto.getUsers()))
                    .signName(MapUtil.getStr(paramMap, SmsAliyunConstant.SIG_NAME))
                    .templateCode(MapUtil.getStr(paramMap, SmsAliyunConstant.TEMPLATE_CODE))
                    .templateParam(templateParam == null || templateParam instanceof String ? (String) templateParam : JSONUtil.toJsonStr(templateParam))
                    .smsUpExtendCode(MapUtil.getStr(paramMap, SmsAliyunConstant.SMS_UP_EXTEND_CODE))
                    .outId(MapUtil.getStr(paramMap, SmsAliyunConstant.OUT_ID))
                    .build();
            // get blocks until the reply arrives.
            SendSmsResponseBody body = client.sendSms(request).get().getBody();
            if (!"OK".equals(body.getCode())) {
                throw new MessageException(sendMsgDto, "阿里云短信发送失败：" + body.getCode() + "，" + body.getMessage());
            }
        } catch (ExecutionException e) {
            // Reports the message of the SDK's underlying cause rather than the wrapper's.
            throw new MessageException(sendMsgDto, "阿里云短信发送失败：" + e.getCause().getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting the exception, so callers can still
            // see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new MessageException(sendMsgDto, "阿里云短信发送中断");
        }
    }
}
