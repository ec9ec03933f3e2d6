/*
 * Carries a system message across the API: subject, sender, message type, source, urgency, reply
 * and visibility flags, content, attachment information, audit fields, tenant, read flag and the
 * list of receivers. Each field is named in JSON by @JsonProperty with its own field name and is
 * described for OpenAPI through Schema. SysMsgConvertImpl copies every field except receiverList
 * to and from SysMsg, so receivers must be filled in separately as SysMsgReceiverVO objects.
 * Urgency starts as NORMAL, but a setter or the converter can replace it, including with null.
 */
package com.branovik.system.msg.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;
import com.branovik.system.msg.server.enums.MessageFromTypeEnum;
import com.branovik.system.msg.server.enums.UrgencyTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 系统消息表VO对象
 */
@Schema(name = "系统消息表VO对象", description = "系统消息表前端控制器对接实体")
public class SysMsgVO extends BaseVO {

/**
 * Version id used when instances go through Java serialization. Keep it unchanged if older
 * serialized forms must still be read.
 */
private static final long serialVersionUID = 1L;

    /**
    * ID_
    */
    @Schema(description = "ID_")
    @JsonProperty("id")
    protected String id;

    /**
    * 主题
    */
    @Schema(description = "主题")
    @JsonProperty("subject")
    protected String subject;

    /**
    * 发送人用户ID
    */
    @Schema(description = "发送人用户ID")
    @JsonProperty("ownerId")
    protected String ownerId;

    /**
    * 发送人用户名称
    */
    @Schema(description = "发送人用户名称")
    @JsonProperty("owner")
    protected String owner;

    /**
    * 消息类型
    */
    @Schema(description = "消息类型")
    @JsonProperty("messageType")
    protected String messageType;

    /**
     * 消息来源
     */
    @Schema(description = "消息来源类型")
    @JsonProperty("fromType")
    protected MessageFromTypeEnum fromType;

    /**
     * 紧急程度
     */
    @Schema(description = "紧急程度")
    @JsonProperty("urgency")
    protected UrgencyTypeEnum urgency = UrgencyTypeEnum.NORMAL;

    /**
    * 是否可以回复
    */
    @Schema(description = "是否可以回复")
    @JsonProperty("canReply")
    protected Short canReply;

    /**
    * 是否公开
    */
    @Schema(description = "是否公开")
    @JsonProperty("isPublic")
    protected Short isPublic;

    /**
    * 内容
    */
    @Schema(description = "内容")
    @JsonProperty("content")
    protected String content;

    /**
    * 附件信息
    */
    @Schema(description = "附件信息")
    @JsonProperty("fileMsg")
    protected String fileMsg;

    /**
    * 创建人用户ID
    */
    @Schema(description = "创建人用户ID")
    @JsonProperty("createdBy")
    protected String createdBy;

    /**
    * 创建时间
    */
    @Schema(description = "创建时间")
    @JsonProperty("createdTime")
    protected LocalDateTime createdTime;

    /**
    * 创建人组织ID
    */
    @Schema(description = "创建人组织ID")
    @JsonProperty("createdByOrgId")
    protected String createdByOrgId;

    /**
    * 更新人用户ID
    */
    @Schema(description = "更新人用户ID")
    @JsonProperty("updatedBy")
    protected String updatedBy;

    /**
    * 更新时间
    */
    @Schema(description = "更新时间")
    @JsonProperty("updatedTime")
    protected LocalDateTime updatedTime;

    /**
    * 更新人组织ID
    */
    @Schema(description = "更新人组织ID")
    @JsonProperty("updatedByOrgId")
    protected String updatedByOrgId;

    /**
    * 租户ID
    */
    @Schema(description = "租户ID")
    @JsonProperty("tenantId")
    protected String tenantId;

    /**
     * 接收人列表
     */
    @Schema(description = "接收人列表")
    @JsonProperty("receiverList")
    protected List<SysMsgReceiverVO> receiverList;

    /**
     * 是否已读;0否 1是
     */
    @Schema(description = "是否已读;0否 1是")
    @JsonProperty("isRead")
    protected Integer isRead;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
     * The list stays null until setReceiverList is called, because SysMsgConvertImpl never fills
     * it.
     */
    public List<SysMsgReceiverVO> getReceiverList() {
        return receiverList;
    }

    /**
     * Keeps the given list by reference, so later changes made by the caller show through here.
     */
    public void setReceiverList(List<SysMsgReceiverVO> receiverList) {
        this.receiverList = receiverList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    /**
     * canReply and isPublic are Short flags. Nothing in this class limits their values, and the
     * converter copies them unchanged.
     */
    public void setCanReply(Short canReply) {
        this.canReply = canReply;
    }

    public Short getCanReply() {
        return canReply;
    }

    public void setIsPublic(Short isPublic) {
        this.isPublic = isPublic;
    }

    public Short getIsPublic() {
        return isPublic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setFileMsg(String fileMsg) {
        this.fileMsg = fileMsg;
    }

    public String getFileMsg() {
        return fileMsg;
    }

    /**
     * The six audit fields (creating and updating user, time and organisation) are copied one to
     * one by SysMsgConvertImpl in both directions. Nothing in this class sets them on its own.
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    public void setCreatedByOrgId(String createdByOrgId) {
        this.createdByOrgId = createdByOrgId;
    }

    public String getCreatedByOrgId() {
        return createdByOrgId;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }

    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedByOrgId(String updatedByOrgId) {
        this.updatedByOrgId = updatedByOrgId;
    }

    public String getUpdatedByOrgId() {
        return updatedByOrgId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * This is the read flag of the message as a whole. Each SysMsgReceiverVO in receiverList
     * carries its own isRead value as well.
     */
    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public MessageFromTypeEnum getFromType() {
        return fromType;
    }

    public void setFromType(MessageFromTypeEnum fromType) {
        this.fromType = fromType;
    }

    public UrgencyTypeEnum getUrgency() {
        return urgency;
    }

    /**
     * Accepts null, which replaces the NORMAL starting value. SysMsgConvertImpl.toVO always calls
     * this setter with the model's value, so a null urgency on the model gives a null urgency
     * here.
     */
    public void setUrgency(UrgencyTypeEnum urgency) {
        this.urgency = urgency;
    }

    /**
     * Omits fromType, urgency, receiverList and isRead. content and fileMsg are appended in full,
     * so a long message body or attachment text makes the log line just as long.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id",id)
                .append("subject",subject)
                .append("ownerId",ownerId)
                .append("owner",owner)
                .append("messageType",messageType)
                .append("canReply",canReply)
                .append("isPublic",isPublic)
                .append("content",content)
                .append("fileMsg",fileMsg)
                .append("createdBy",createdBy)
                .append("createdTime",createdTime)
                .append("createdByOrgId",createdByOrgId)
                .append("updatedBy",updatedBy)
                .append("updatedTime",updatedTime)
                .append("updatedByOrgId",updatedByOrgId)
                .append("tenantId",tenantId)
        .toString();
    }
}
