/*
 * Maps one row of SYS_MSG_RECORD to a MyBatis-Plus entity, with ID_ as primary key and each
 * @TableField naming its column. Next to the subject and content it keeps Integer status, user
 * type, channel, range and retry values, plus template and app references as strings. Accessors
 * copy values straight in and out with no checks, and toString mixes the local fields with the
 * creator read from the inherited AutoFillModel.
 */
package com.branovik.system.msg.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

/**
 * <pre>
 * 描述：消息记录实体
 * </pre>
 */
@TableName("SYS_MSG_RECORD")
public class SysMsgRecord extends AutoFillModel<SysMsgRecord> {

    /**
     * An explicit serial version keeps Java serialization from deriving one, so changing it breaks
     * reading earlier serialized copies.
     */
    private static final long serialVersionUID = 1L;
    //id
    @TableId("ID_")
    protected String id;
    /**
     * A free-form string; no format or uniqueness is enforced here.
     */
    @TableField("TRACE_ID_")
    protected String traceId;
    /**
     * Holds the template's id as a string; nothing here checks that such a template exists.
     */
    @TableField("TEMPLATE_ID_")
    protected String templateId;
    @TableField("APP_ID_")
    protected String appId;
    /**
     * An Integer code with no range check, so null or any number is written as given.
     */
    @TableField("MESSAGE_STATUS_")
    protected Integer messageStatus;
    @TableField("USER_TYPE_")
    protected Integer userType;
    @TableField("PUSH_USER_")
    protected String pushUser;
    /**
     * Same Integer type as the channel column in SysMsgTemplate, so a template's value can be
     * copied over without conversion.
     */
    @TableField("CHANNEL_TYPE_")
    protected Integer channelType;
    @TableField("MESSAGE_TYPE_")
    protected String messageType;
    @TableField("PUSH_RANGE_")
    protected Integer pushRange;
    /**
     * Set separately from retryCount; updating one never changes the other, so callers keep the
     * two in step.
     */
    @TableField("RETRIED_")
    protected Integer retried;
    @TableField("RETRY_COUNT_")
    protected Integer retryCount;
    @TableField("SUBJECT_")
    protected String subject;
    @TableField("CONTENT_")
    protected String content;
    /**
     * Stored as text rather than as a Throwable, so a caller must turn the error into a string
     * before calling the setter.
     */
    @TableField("EXCEPTION_")
    protected String exception;
    /**
     * Kept as an opaque string; this class never parses or checks it.
     */
    @TableField("SEND_DATA_")
    protected String sendData;
    /**
     * Tenant column, null until a caller sets it.
     */
    @TableField("TENANT_ID_")
    protected String tenantId;


    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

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

    public String getSendData() {
        return sendData;
    }

    public void setSendData(String sendData) {
        this.sendData = sendData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setMessageStatus(Integer messageStatus) {
        this.messageStatus = messageStatus;
    }

    public Integer getMessageStatus() {
        return messageStatus;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setPushUser(String pushUser) {
        this.pushUser = pushUser;
    }

    public String getPushUser() {
        return pushUser;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setPushRange(Integer pushRange) {
        this.pushRange = pushRange;
    }

    public Integer getPushRange() {
        return pushRange;
    }

    public void setRetried(Integer retried) {
        this.retried = retried;
    }

    public Integer getRetried() {
        return retried;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * The text includes createdBy through getCreatedBy(), which the base class supplies, while
     * retryCount, subject, content, exception and sendData are not printed.
     */
    @Override
    public String toString() {
        // templateId and appId are printed without quotes, so a null one shows as templateId=null
        // rather than templateId='null'.
        return "SysMsgRecord{" +
                "id='" + id + '\'' +
                ", traceId='" + traceId + '\'' +
                ", templateId=" + templateId +
                ", appId=" + appId +
                ", messageStatus=" + messageStatus +
                ", userType=" + userType +
                ", pushUser='" + pushUser + '\'' +
                ", channelType=" + channelType +
                ", messageType='" + messageType + '\'' +
                ", pushRange=" + pushRange +
                ", retried=" + retried +
                ", createdBy='" + getCreatedBy() + '\'' +
                ", tenantId='" + tenantId + '\'' +
                '}';
    }
}
