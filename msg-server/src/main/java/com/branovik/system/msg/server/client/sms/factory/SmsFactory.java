/*
 * Returns the SmsClient for a provider name; only the AliYun name from SmsProviderTypeEnum is
 * mapped, to the injected AliYunSmsClient, and any other value raises MessageException carrying
 * that value.
 */
package com.branovik.system.msg.server.client.sms.factory;

import com.branovik.system.msg.server.client.sms.SmsClient;
import com.branovik.system.msg.server.client.sms.impl.AliYunSmsClient;
import com.branovik.system.msg.server.enums.SmsProviderTypeEnum;
import com.branovik.system.msg.server.exception.MessageException;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SmsFactory {

    @Resource
    private AliYunSmsClient aliYunSmsClient;

    public SmsClient getClient(String smsProvider){
        if(SmsProviderTypeEnum.ALI_YUN.getName().equals(smsProvider)){
            return aliYunSmsClient;
        }else{
            throw new MessageException("暂时不提供指定短信服务提供商：" + smsProvider);
        }
    }

}
