/*
 * Recipient and agent fields shared by WeCom app messages; each subclass names its message type
 * through getMsgtype.
 */
package com.branovik.system.model.msg;

import lombok.Getter;
import lombok.Setter;

/**
 * 企业微信应用消息（message/send）的公共字段
 */
@Getter
@Setter
public abstract class WxBaseMessage {

    private String touser;

    private String toparty;

    private String agentid;

    public abstract String getMsgtype();
}
