/*
 * Maps one in-box message row of the sys_msg table to a MyBatis-Plus entity: @TableName binds the
 * class to the table, @TableId makes ID_ the primary key and each @TableField ties a field to its
 * column. Getters and setters copy values in and out with no checks, so null or any other value is
 * stored as given. isRead travels with the entity for callers but has no column of its own.
 */
package com.branovik.system.msg.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;
import com.branovik.system.msg.server.enums.MessageFromTypeEnum;
import com.branovik.system.msg.server.enums.UrgencyTypeEnum;

/**
 * <pre>
 * 描述：站内信实体
 * </pre>
 */
@TableName("sys_msg")
public class SysMsg extends AutoFillModel<SysMsg> {

    /**
     * An explicit serial version means Java serialization does not derive one from the class
     * shape, and changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    //id
    @TableId("ID_")
    protected String id;

    //主题
    @TableField("SUBJECT_")
    protected String subject;

    //发送人id
    @TableField("OWNER_ID_")
    protected String ownerId;

    //发送人
    @TableField("OWNER_")
    protected String owner;

    //类型
    @TableField("MESSAGE_TYPE_")
    protected String messageType;

    //是否允许回复
    @TableField("CAN_REPLY_")
    protected Short canReply;

    //是否公开
    @TableField("IS_PUBLIC_")
    protected Short isPublic;

    //内容
    @TableField("CONTENT_")
    protected String content;

    //文件消息
    @TableField("FILE_MSG_")
    protected String fileMsg;

    /**
     * Tenant column; nothing in this class fills it, so it stays null until a caller sets it.
     */
    @TableField("TENANT_ID_")
    protected String tenantId;

    //消息来源类型
    @TableField("FROM_TYPE_")
    protected MessageFromTypeEnum fromType;

    //紧急程度
    @TableField("URGENCY_")
    protected UrgencyTypeEnum urgency;

    //是否已读（按接收人记录，不入本表）
    @TableField(exist = false)
    protected Integer isRead;

    /**
     * This class does no conversion, so turning FROM_TYPE_ into a MessageFromTypeEnum constant
     * depends on the enum mapping MyBatis-Plus is set up with.
     */
    public MessageFromTypeEnum getFromType() {
        return fromType;
    }

    public void setFromType(MessageFromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /**
     * URGENCY_ is converted the same way as FROM_TYPE_, through the configured enum mapping.
     */
    public UrgencyTypeEnum getUrgency() {
        return urgency;
    }

    public void setUrgency(UrgencyTypeEnum urgency) {
        this.urgency = urgency;
    }

    /**
     * Because the field is marked exist = false, MyBatis-Plus neither selects nor writes it, so it
     * is null after a load until a caller sets it.
     */
    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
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
     * A Short wrapper, so an unset flag is null rather than 0 and callers must check for null
     * before unboxing; isPublic works the same way.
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

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Builds a one-line dump in which string fields sit in single quotes, so a null one prints as
     * id='null', while the Short flags print bare, as canReply=1.
     */
    @Override
    public String toString() {
        return "SysMsg{" +
                "id='" + id + '\'' +
                ", subject='" + subject + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", owner='" + owner + '\'' +
                ", messageType='" + messageType + '\'' +
                ", canReply=" + canReply +
                ", isPublic=" + isPublic +
                ", content='" + content + '\'' +
                ", fileMsg='" + fileMsg + '\'' +
                ", tenantId='" + tenantId + '\'' +
                '}';
    }
}
