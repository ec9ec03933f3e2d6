/*
 * Carries one message send record between the message-record controller and its JSON clients.
 * Jackson reads and writes each field under the key named in its @JsonProperty, and the Swagger
 * @Schema annotations describe those same keys in the API docs. The class holds no logic of its
 * own, and every setter stores its argument as given, with no range or null checks. So the numeric
 * codes listed on the fields hold only if whoever fills the object keeps them. toString gives a
 * one-line ToStringBuilder view for logging.
 */
package com.branovik.system.msg.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <pre>
 * 描述：消息记录前端控制器对接VO
 * </pre>
 */
@Schema(name = "消息记录VO对象", description = "消息记录前端控制器对接实体")
public class SysMsgRecordVO extends BaseVO {
    /**
     * Pinned version id: if instances go through Java serialization, the runtime would otherwise
     * derive the id from the class shape, so adding any member would make earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;


    /**
     * ID_
     */
    @JsonProperty("id")
    @Schema(description = "ID_")
    protected String id;
    /**
     * 消息链路 id
     */
    @JsonProperty("traceId")
    @Schema(description = "消息链路 id")
    protected String traceId;
    /**
     * 模板 id
     */
    @JsonProperty("templateId")
    @Schema(description = "模板 id")
    protected Long templateId;
    /**
     * appId
     */
    @JsonProperty("appId")
    @Schema(description = "appId")
    protected Long appId;
    /**
     * 消息状态（1-发送成功0-发送失败）
     */
    @JsonProperty("messageStatus")
    @Schema(description = "消息状态（1-发送成功0-发送失败）")
    protected Short messageStatus;
    /**
     * 用户类型（1-企业账号2-手机3-邮箱4-平台userId）
     */
    @JsonProperty("userType")
    @Schema(description = "用户类型（1-企业账号2-手机3-邮箱4-平台userId）")
    protected Short userType;
    /**
     * 消息推送人
     */
    @JsonProperty("pushUser")
    @Schema(description = "消息推送人")
    protected String pushUser;
    /**
     * 发送渠道类型
     */
    @JsonProperty("channelType")
    @Schema(description = "发送渠道类型")
    protected String channelType;
    /**
     * 消息类型（见 MessageTypeEnum）
     */
    @JsonProperty("messageType")
    @Schema(description = "消息类型（见 MessageTypeEnum）")
    protected String messageType;
    /**
     * 推送范围（0-不限1-企业内部2-外部）
     */
    @JsonProperty("pushRange")
    @Schema(description = "推送范围（0-不限1-企业内部2-外部）")
    protected Short pushRange;
    /**
     * 是否重试消息（1-是 0-首次发送）
     */
    @JsonProperty("retried")
    @Schema(description = "是否重试消息（1-是 0-首次发送）")
    protected Short retried;

    /**
     * 重试次数
     */
    @JsonProperty("retryCount")
    @Schema(description = "重试次数")
    protected Integer retryCount;

    /**
     * 标题
     */
    @JsonProperty("subject")
    @Schema(description = "标题")
    protected String subject;

    /**
     * 内容
     */
    @JsonProperty("content")
    @Schema(description = "内容")
    protected String content;

    /**
     * 异常信息
     */
    @JsonProperty("exception")
    @Schema(description = "异常信息")
    protected String exception;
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
     * 消息数据
     */
    @JsonProperty("sendData")
    @Schema(description = "消息数据SendMsgDTO")
    protected String sendData;

    /**
     * Returns the failure text stored for this record, or null if none was set; nothing here ties
     * it to messageStatus, so a record with status 1 can still carry text.
     */
    public String getException() {
        return this.exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * Boxed Integer that is null when unset, so unboxing it straight into an int throws
     * NullPointerException; check for null before counting.
     */
    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The record id is a String while templateId and appId are Long, so a numeric key must be
     * turned into text before it is set here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;

    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return this.traceId;

    }

    /**
     * Long here, whereas SysMsgTemplateVO keeps its id as a String; linking a record to its
     * template needs a conversion such as Long.valueOf(template.getId()), which throws
     * NumberFormatException on non-numeric text.
     */
    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateId() {
        return this.templateId;

    }

    /**
     * Long here but String in SysMsgTemplateVO.appId, so copying the value between the two VOs
     * needs an explicit conversion.
     */
    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getAppId() {
        return this.appId;

    }

    /**
     * Accepts any Short, null included; the 1/0 success meaning given on the field is not enforced
     * anywhere in this class.
     */
    public void setMessageStatus(Short messageStatus) {
        this.messageStatus = messageStatus;
    }

    public Short getMessageStatus() {
        return this.messageStatus;

    }

    public void setUserType(Short userType) {
        this.userType = userType;
    }

    public Short getUserType() {
        return this.userType;

    }

    public void setPushUser(String pushUser) {
        this.pushUser = pushUser;
    }

    public String getPushUser() {
        return this.pushUser;

    }

    /**
     * Stored as a String, while SysMsgTemplateVO keeps channelType as an Integer code; for
     * example, template code 3 becomes "3" here only through an explicit String.valueOf.
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelType() {
        return this.channelType;

    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return this.messageType;

    }

    public void setPushRange(Short pushRange) {
        this.pushRange = pushRange;
    }

    public Short getPushRange() {
        return this.pushRange;

    }

    /**
     * retried is a flag and retryCount is a separate counter; this setter leaves retryCount
     * untouched, so the two agree only if both are set together.
     */
    public void setRetried(Short retried) {
        this.retried = retried;
    }

    public Short getRetried() {
        return this.retried;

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
     * Message data stays raw text: Jackson writes it as one JSON string value, so a JSON payload
     * stored here appears escaped inside quotes rather than as a nested object.
     */
    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    public String getSendData() {
        return this.sendData;

    }

    /**
     * Uses the ToStringBuilder default style: the fully qualified class name and identity hash,
     * then name=value pairs with nulls shown as <null>, e.g.
     * ...SysMsgRecordVO@<hash>[id=7,traceId=<null>,...]. retryCount, subject, content and
     * exception are not appended, so they do not show up in this output.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("traceId", traceId)
                .append("templateId", templateId)
                .append("appId", appId)
                .append("messageStatus", messageStatus)
                .append("userType", userType)
                .append("pushUser", pushUser)
                .append("channelType", channelType)
                .append("messageType", messageType)
                .append("pushRange", pushRange)
                .append("retried", retried)
                .append("createdBy", createdBy)
                .append("createdTime", createdTime)
                .append("createdByOrgId", createdByOrgId)
                .append("updatedBy", updatedBy)
                .append("updatedTime", updatedTime)
                .append("updatedByOrgId", updatedByOrgId)
                .append("tenantId", tenantId)
                .append("sendData", sendData)
                .toString();
    }

}
