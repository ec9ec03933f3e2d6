/*
 * Carries one message through the processing links: recipients, template, channel, app
 * configuration, and the resolved sender and receivers. Links rewrite fields in place. users
 * starts as accounts or addresses and may be replaced by phone numbers, emails or platform user
 * ids, and paramMap gains channel defaults. appConfig stays a JSON string that each handler or
 * link parses into its own channel's app class.
 */
package com.branovik.system.msg.server.model.dto;

import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.server.pretreatment.common.LinkModel;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息发送模型，在处理链、消息队列和发送记录之间传递
 */
@Getter
@Setter
public class SendMsgDTO extends LinkModel {

    private static final long serialVersionUID = 1L;

    /**
     * 消息模板ID
     */
    private String templateId;

    /**
     * 渠道参数
     */
    private Map<String, Object> paramMap;

    /**
     * 链路ID
     */
    private String traceId;

    /**
     * 请求方IP
     */
    private String clientIp;

    /**
     * 接收者（账号、手机号、邮箱或平台ID，按接收者类型）
     */
    private List<String> users;

    /**
     * 是否为重试：0否 1是
     */
    private Integer retried;

    /**
     * 重试次数
     */
    private Integer retry;

    /**
     * 主题和内容的替换参数
     */
    private Map<String, Object> vars;

    /**
     * 抄送人邮箱
     */
    private List<String> toCC;

    /**
     * 密送人邮箱
     */
    private List<String> toBCC;

    /**
     * 发送者账号
     */
    private String sendAccount;

    /**
     * 消息模板
     */
    private SysMsgTemplate msgTemplate;

    /**
     * 主题
     */
    private String subject;

    /**
     * 内容
     */
    private String content;

    /**
     * 内容是否为 HTML
     */
    private Boolean htmlFlag;

    /**
     * 推送范围
     */
    private Integer pushRange;

    /**
     * 接收者类型
     */
    private Integer usersType;

    /**
     * 渠道类型
     */
    private Integer channelType;

    /**
     * 消息类型
     */
    private String messageType;

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 应用配置 json
     */
    private String appConfig;

    /**
     * 发送记录ID
     */
    private String recordId;

    /**
     * 发送者
     */
    private PlatformUserDTO sendUser;

    /**
     * 接收者用户
     */
    private List<PlatformUserDTO> receiverUsers;

    /**
     * Only the trace id, template id, user and channel types, recipients and subject are printed.
     * Content, vars, paramMap and the appConfig JSON stay out of any text built from this method.
     */
    @Override
    public String toString() {
        return "SendMsgDTO{" +
                "traceId='" + traceId + '\'' +
                ", templateId='" + templateId + '\'' +
                ", usersType=" + usersType +
                ", channelType=" + channelType +
                ", users=" + users +
                ", subject='" + subject + '\'' +
                '}';
    }
}
