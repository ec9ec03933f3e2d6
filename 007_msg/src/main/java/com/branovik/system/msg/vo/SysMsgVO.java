package com.branovik.system.msg.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * <pre>
 * 描述：系统消息表前端控制器对接VO
 * </pre>
 */
@Schema(name = "系统消息表VO对象", description = "系统消息表前端控制器对接实体")
public class SysMsgVO extends BaseVO {
    /**
     * Kept at 1 so serialized forms stay compatible while the field set changes; change it only
     * when old serialized forms should stop being readable.
     */
    private static final long serialVersionUID = 1L;


    /**
     * ID_
     */
    @JsonProperty("id")
    @Schema(description = "ID_")
    protected String id;
    /**
     * 主题
     */
    @JsonProperty("subject")
    @Schema(description = "主题")
    protected String subject;
    /**
     * 发送人用户ID
     */
    @JsonProperty("ownerId")
    @Schema(description = "发送人用户ID")
    protected String ownerId;
    /**
     * 发送人用户名称
     */
    @JsonProperty("owner")
    @Schema(description = "发送人用户名称")
    protected String owner;
    /**
     * 消息类型
     */
    @JsonProperty("messageType")
    @Schema(description = "消息类型")
    protected String messageType;
    /**
     * 是否可以回复
     */
    @JsonProperty("canReply")
    @Schema(description = "是否可以回复")
    protected Short canReply;
    /**
     * 是否公开
     */
    @JsonProperty("isPublic")
    @Schema(description = "是否公开")
    protected Short isPublic;
    /**
     * 内容
     */
    @JsonProperty("content")
    @Schema(description = "内容")
    protected String content;
    /**
     * 附件信息
     */
    @JsonProperty("fileMsg")
    @Schema(description = "附件信息")
    protected String fileMsg;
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
     * 接收人列表
     */
    @JsonProperty("receiverList")
    @Schema(description = "接收人列表")
    protected List<SysMsgReceiverVO> receiverList;

    /**
     * Returns the list itself, not a copy, so changes made by callers show up in this object. It
     * is null until it is set.
     */
    public List<SysMsgReceiverVO> getReceiverList() {
        return receiverList;
    }

    /**
     * Stores the reference as passed. A null or empty list is accepted without a check.
     */
    public void setReceiverList(List<SysMsgReceiverVO> receiverList) {
        this.receiverList = receiverList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;

    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return this.subject;

    }

    /**
     * ownerId holds the sender's user id, and owner holds the sender's display name. Setting one
     * does not update the other.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return this.ownerId;

    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return this.owner;

    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return this.messageType;

    }

    /**
     * A Short flag with no codes listed in this class. Null means it was not set.
     */
    public void setCanReply(Short canReply) {
        this.canReply = canReply;
    }

    public Short getCanReply() {
        return this.canReply;

    }

    /**
     * Uses the JSON key "isPublic", so the getter and setter names are fixed by that key. Renaming
     * them may change the key other tools derive from them.
     */
    public void setIsPublic(Short isPublic) {
        this.isPublic = isPublic;
    }

    public Short getIsPublic() {
        return this.isPublic;

    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;

    }

    /**
     * Attachment details are kept as unparsed text, and no format is checked here.
     */
    public void setFileMsg(String fileMsg) {
        this.fileMsg = fileMsg;
    }

    public String getFileMsg() {
        return this.fileMsg;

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
     * Lists every field except receiverList, so logging this object never walks the receivers.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("subject", subject)
                .append("ownerId", ownerId)
                .append("owner", owner)
                .append("messageType", messageType)
                .append("canReply", canReply)
                .append("isPublic", isPublic)
                .append("content", content)
                .append("fileMsg", fileMsg)
                .append("createdBy", createdBy)
                .append("createdTime", createdTime)
                .append("createdByOrgId", createdByOrgId)
                .append("updatedBy", updatedBy)
                .append("updatedTime", updatedTime)
                .append("updatedByOrgId", updatedByOrgId)
                .append("tenantId", tenantId)
                .toString();
    }

}
