/*
 * Carries one receiver of a system message across the API: which message, what kind of receiver,
 * who the receiver is, the tenant, the read flag and the creation time. Jackson takes each JSON
 * property name from @JsonProperty or, for isRead, from the getter, and the Schema annotations
 * describe the object for OpenAPI. SysMsgConvertImpl's sibling, SysMsgReceiverConvertImpl, fills
 * and reads every field, and SysMsgVO holds a list of these objects in receiverList.
 */
package com.branovik.system.msg.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 系统消息接收人映射表VO对象
 */
@Schema(name = "系统消息接收人映射表VO对象", description = "系统消息接收人映射表前端控制器对接实体")
public class SysMsgReceiverVO extends BaseVO {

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
    * 消息ID
    */
    @Schema(description = "消息ID")
    @JsonProperty("msgId")
    protected String msgId;

    /**
    * 接收者类型
    */
    @Schema(description = "接收者类型")
    @JsonProperty("receiverType")
    protected String receiverType;

    /**
    * 接收者用户ID
    */
    @Schema(description = "接收者用户ID")
    @JsonProperty("receiverId")
    protected String receiverId;

    /**
    * 接收者用户名称
    */
    @Schema(description = "接收者用户名称")
    @JsonProperty("receiver")
    protected String receiver;

    /**
     * 是否已读;0否 1是
     */
    @Schema(description = "是否已读;0否 1是")
    @TableField("isRead")
    protected Integer isRead;

    /**
    * TENANT_ID_
    */
    @Schema(description = "TENANT_ID_")
    @JsonProperty("tenantId")
    protected String tenantId;
    /**
     * created_time_
     */
    @Schema(description = "created_time_")
    @JsonProperty("createdTime")
    protected LocalDateTime createdTime;

    /**
     * createdTime is copied by the converter in both directions but does not appear in toString.
     */
    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    /**
     * Prints six fields. isRead and createdTime are left out of the text, so log lines do not show
     * the read state or the creation time.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id",id)
                .append("msgId",msgId)
                .append("receiverType",receiverType)
                .append("receiverId",receiverId)
                .append("receiver",receiver)
                .append("tenantId",tenantId)
        .toString();
    }
}
