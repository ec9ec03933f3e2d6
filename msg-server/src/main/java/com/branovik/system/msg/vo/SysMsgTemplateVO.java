/*
 * Carries one message template between the message-template controller and its JSON clients. Each
 * field is read and written under its @JsonProperty key and described for Swagger through @Schema.
 * Setters store values as given without checks, so the numeric codes noted on the fields, such as
 * channel or status codes, hold only if callers keep them. channelType and messageType are private
 * while the rest are protected, so a subclass reaches those two only through their accessors.
 * toString concatenates every field by hand for logging.
 */
package com.branovik.system.msg.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

/**
 * <pre>
 * 描述：消息模板前端控制器对接VO
 * </pre>
 */
@Schema(name = "消息模板VO对象", description = "消息模板前端控制器对接实体")
public class SysMsgTemplateVO extends BaseVO {
    /**
     * Fixed version id, so that if instances are Java-serialized, adding members does not change
     * the id and invalidate forms already written.
     */
    private static final long serialVersionUID = 1L;


    /**
     * ID_
     */
    @JsonProperty("id")
    @Schema(description = "ID_")
    protected String id;
    /**
     * 模板名称
     */
    @JsonProperty("name")
    @Schema(description = "模板名称")
    protected String name;
    /**
     * 推送范围（0-不限 1-企业内部 2-外部）
     */
    @JsonProperty("pushRange")
    @Schema(description = "推送范围（0-不限 1-企业内部 2-外部）")
    protected Integer pushRange;
    /**
     * 用户类型（1-企业账号 2-电话 3-邮箱 4-平台userId）
     */
    @JsonProperty("usersType")
    @Schema(description = "用户类型（1-企业账号 2-电话 3-邮箱 4-平台userId）")
    protected Integer usersType;
    /**
     * 推送方式（1-站内 2-发短信 3-邮件 4-钉钉 5-企业微信 6-飞书）
     */
    @JsonProperty("channelType")
    @Schema(description = "推送方式（1-站内 2-发短信 3-邮件 4-钉钉 5-企业微信 6-飞书）")
    private Integer channelType;

    /**
     * 消息类型 对应 MessageTypeEnum
     */
    @JsonProperty("messageType")
    @Schema(description = "消息类型 对应 MessageTypeEnum")
    private String messageType;
    /**
     * 模板使用数
     */
    @JsonProperty("useCount")
    @Schema(description = "模板使用数")
    protected Integer useCount;
    /**
     * 应用状态（1-启用 0-禁用）
     */
    @JsonProperty("status")
    @Schema(description = "应用状态（1-启用 0-禁用）")
    protected Integer status;
    /**
     * 所属分类id
     */
    @JsonProperty("groupId")
    @Schema(description = "所属分类id")
    protected String groupId;
    /**
     * 消息标题
     */
    @JsonProperty("subject")
    @Schema(description = "消息标题")
    protected String subject;
    /**
     * 消息内容
     */
    @JsonProperty("content")
    @Schema(description = "消息内容")
    protected String content;
    /**
     * 内容是否为HTML（1-是 0-否）
     */
    @JsonProperty("htmlFlag")
    @Schema(description = "内容是否为HTML（1-是 0-否）")
    protected Integer htmlFlag;

    /**
     * 模版扩展Json结构，如短信模版等
     */
    @JsonProperty("templateExtend")
    @Schema(description = "模版扩展Json结构，如短信模版等")
    protected String templateExtend;

    /**
     * 渠道应用ID
     */
    @JsonProperty("appId")
    @Schema(description = "渠道应用ID")
    protected String appId;

    /**
     * 创建人用户ID
     */
    @JsonProperty("createdBy")
    @Schema(description = "创建人用户ID")
    protected String createdBy;
    /**
     * 创建时间
     */
    @JsonProperty("createdTime")
    @Schema(description = "创建时间")
    protected LocalDateTime createdTime;
    /**
     * 创建人组织ID
     */
    @JsonProperty("createdByOrgId")
    @Schema(description = "创建人组织ID")
    protected String createdByOrgId;
    /**
     * 更新人用户ID
     */
    @JsonProperty("updatedBy")
    @Schema(description = "更新人用户ID")
    protected String updatedBy;
    /**
     * 更新时间
     */
    @JsonProperty("updatedTime")
    @Schema(description = "更新时间")
    protected LocalDateTime updatedTime;
    /**
     * 更新人组织ID
     */
    @JsonProperty("updatedByOrgId")
    @Schema(description = "更新人组织ID")
    protected String updatedByOrgId;
    /**
     * 租户ID
     */
    @JsonProperty("tenantId")
    @Schema(description = "租户ID")
    protected String tenantId;

    /**
     * String here, while SysMsgRecordVO.appId is a Long; moving the value into a record needs
     * Long.valueOf, which fails on non-numeric text.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the extension JSON as raw text; nothing here parses or validates it, so malformed
     * JSON passes through until some consumer reads it.
     */
    public String getTemplateExtend() {
        return templateExtend;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    /**
     * String id; record VOs refer to a template by a Long templateId, so this id must be numeric
     * text for the two to be linked.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;

    }

    /**
     * Integer here, Short in SysMsgRecordVO; narrowing with shortValue keeps codes 0 to 2
     * unchanged but wraps any value above 32767.
     */
    public void setPushRange(Integer pushRange) {
        this.pushRange = pushRange;
    }

    public Integer getPushRange() {
        return this.pushRange;

    }

    /**
     * Field and JSON key are usersType, while SysMsgRecordVO uses userType as a Short, so copying
     * properties by name will not carry this value across.
     */
    public void setUsersType(Integer usersType) {
        this.usersType = usersType;
    }

    public Integer getUsersType() {
        return this.usersType;

    }

    /**
     * Returns the Integer channel code, or null if unset; unboxing null into an int throws
     * NullPointerException.
     */
    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Plain setter with no increment logic; the usage count changes only when a caller reads it,
     * adds to it and writes it back.
     */
    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }

    public Integer getUseCount() {
        return this.useCount;

    }

    /**
     * Stores any Integer, null included; the 1/0 enabled meaning noted on the field is not checked
     * here.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return this.status;

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return this.groupId;

    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return this.subject;

    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;

    }

    /**
     * Flag only: content is stored unchanged whether this is 1 or 0, so no escaping or HTML
     * handling happens in this class.
     */
    public void setHtmlFlag(Integer htmlFlag) {
        this.htmlFlag = htmlFlag;
    }

    public Integer getHtmlFlag() {
        return this.htmlFlag;

    }


    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return this.createdBy;

    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public LocalDateTime getCreatedTime() {
        return this.createdTime;

    }

    public void setCreatedByOrgId(String createdByOrgId) {
        this.createdByOrgId = createdByOrgId;
    }

    public String getCreatedByOrgId() {
        return this.createdByOrgId;

    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedBy() {
        return this.updatedBy;

    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }

    public LocalDateTime getUpdatedTime() {
        return this.updatedTime;

    }

    public void setUpdatedByOrgId(String updatedByOrgId) {
        this.updatedByOrgId = updatedByOrgId;
    }

    public String getUpdatedByOrgId() {
        return this.updatedByOrgId;

    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return this.tenantId;
    }


    /**
     * String fields are wrapped in single quotes while numbers and times are not, so a null name
     * prints as name='null' but a null status prints as status=null. For example, id "42" with
     * pushRange 1 gives SysMsgTemplateVO{id='42', name='null', pushRange=1, ...}. content and
     * templateExtend are printed in full, so long bodies make long log lines.
     */
    @Override
    public String toString() {
        return "SysMsgTemplateVO{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pushRange=" + pushRange +
                ", usersType=" + usersType +
                ", channelType=" + channelType +
                ", messageType='" + messageType + '\'' +
                ", useCount=" + useCount +
                ", status=" + status +
                ", groupId='" + groupId + '\'' +
                ", subject='" + subject + '\'' +
                ", content='" + content + '\'' +
                ", htmlFlag=" + htmlFlag +
                ", templateExtend='" + templateExtend + '\'' +
                ", appId='" + appId + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdTime=" + createdTime +
                ", createdByOrgId='" + createdByOrgId + '\'' +
                ", updatedBy='" + updatedBy + '\'' +
                ", updatedTime=" + updatedTime +
                ", updatedByOrgId='" + updatedByOrgId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                '}';
    }
}
