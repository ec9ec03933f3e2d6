package com.branovik.system.msg.server.constant;

/**
 * 阿里云短信相关常量
 */
public interface SmsAliyunConstant {

    /**
     * 短信服务提供商，参考：SmsProviderEnum
     */
    String SMS_PROVIDER = "smsProvider";

    /**
     * 阿里云短信接口地址
     */
    String ENDPOINT_OVERRIDE = "dysmsapi.aliyuncs.com";


    /**
     * 阿里云短信地域
     */
    String REGION = "region";

    /**
     * 阿里云短信 - 签名名
     */
    String SIG_NAME = "signName";

    /**
     * 阿里云短信 - 模板CODE（这里的模板CODE不是 sys_message_template 表的模板CODE字段）
     */
    String TEMPLATE_CODE = "templateCode";

    /**
     * 阿里云短信 - 模板参数
     */
    String TEMPLATE_PARAM = "templateParam";

    /**
     *  阿里云短信 - 上行短信扩展码，无特殊需要此字段的用户请忽略此字段(SendSmsRequest 扩展属性，系统自带参数填入)
     */
    String SMS_UP_EXTEND_CODE = "smsUpExtendCode";

    /**
     * 阿里云短信 - 外部流水扩展字段，此ID可用于您对发送短信的消息进行定位排查(SendSmsRequest 扩展属性，系统自带参数填入)
     */
    String OUT_ID = "outId";
}
