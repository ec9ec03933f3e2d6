/*
 * MyBatis-Plus entity for table sys_msg_receiver that links a message id to one receiver, with the
 * receiver's type, id and name, a read flag and a tenant id. Unlike the other entities it extends
 * no base model and implements Serializable itself. Only createdTime is marked FieldFill.INSERT,
 * so it is filled on insert and never on update.
 */
package com.branovik.system.msg.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * <pre>
 * 描述：系统通知-消息接收人实体（只记录创建时间）
 * </pre>
 */
@TableName("sys_msg_receiver")
@Getter
@Setter
public class SysMsgReceiver implements Serializable {

    private static final long serialVersionUID = 1L;

    //id
    @TableId("ID_")
    protected String id;

    //消息ID
    @TableField("MSG_ID_")
    protected String msgId;

    //接收者类型
    @TableField("RECEIVER_TYPE_")
    protected String receiverType;

    //接收者用户ID
    @TableField("RECEIVER_ID_")
    protected String receiverId;

    //接收者用户名称
    @TableField("RECEIVER_")
    protected String receiver;

    //是否已读;0否 1是
    @TableField("IS_READ_")
    protected Integer isRead;

    //租户ID
    @TableField("TENANT_ID_")
    protected String tenantId;

    //创建时间
    @TableField(value = "CREATED_TIME_", fill = FieldFill.INSERT)
    protected LocalDateTime createdTime;
}
