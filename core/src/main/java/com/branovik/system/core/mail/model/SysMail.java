/*
 * Maps one stored mail, received by sync or sent by send. Type tells the two apart, settingId ties
 * it to a mailbox setting, and attachments rows point back to it by mailId.
 */
package com.branovik.system.core.mail.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部邮件：收取或发出的一封邮件；多个地址或名称以 ";" 连接
 */
@TableName("sys_mail")
@Getter
@Setter
public class SysMail extends AutoFillModel<SysMail> {

    private static final long serialVersionUID = 1L;

    /** 收件箱：同步收取的邮件 */
    public static final String TYPE_RECEIVE = "1";

    /** 已发送 */
    public static final String TYPE_SEND = "2";

    @TableId("ID_")
    protected String id;

    //邮箱设置id
    @TableField("SETTING_ID_")
    protected String settingId;

    //类型：1收件箱，2已发送
    @TableField("TYPE_")
    protected String type;

    @TableField("SUBJECT_")
    protected String subject;

    @TableField("CONTENT_")
    protected String content;

    @TableField("SENDER_ADDRESS_")
    protected String senderAddress;

    @TableField("SENDER_NAMES_")
    protected String senderNames;

    /**
     * Addresses joined by ';'; send splits this and the cc and bcc strings back into arrays.
     */
    @TableField("RECEIVER_ADDRESSES_")
    protected String receiverAddresses;

    @TableField("RECEIVER_NAMES_")
    protected String receiverNames;

    @TableField("CC_ADDRESSES_")
    protected String ccAddresses;

    @TableField("CC_NAMES_")
    protected String ccNames;

    @TableField("BCC_ADDRESSES_")
    protected String bccAddresses;

    @TableField("BCC_NAMES_")
    protected String bccNames;

    /**
     * Server message id; sync skips messages whose id is already stored for the setting, and
     * removeMail deletes by it on the server.
     */
    @TableField("MESSAGE_ID_")
    protected String messageId;

    /**
     * Set to the local time when sending; for received mails it comes from the message, and sync
     * stores the newest one on the setting.
     */
    @TableField("SEND_DATE_")
    protected LocalDateTime sendDate;

    /**
     * False for synced mails and true for sent ones; getMailSum counts received mails with false
     * as unread.
     */
    @TableField("IS_READ_")
    protected Boolean isRead;

    //附件；发送时只需附件id（先上传）
    @TableField(exist = false)
    protected List<SysMailAttachment> attachments = new ArrayList<>();
}
