/*
 * Maps one mailbox account of one user and serves it as the MailSetting for the mail client.
 * getClientSetting fills the non-column folder path and replaces the stored cipher text with the
 * plain password. Sync reads and advances lastMessageId and lastReceiveTime.
 */
package com.branovik.system.core.mail.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;
import com.branovik.system.mail.client.model.MailSetting;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部邮件用户设置：一个用户的一个邮箱账号
 */
@TableName("sys_mail_setting")
@Getter
@Setter
public class SysMailSetting extends AutoFillModel<SysMailSetting> implements MailSetting {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //所属用户
    @TableField("OWNER_ID_")
    protected String ownerId;

    //是否默认邮箱
    @TableField("IS_DEFAULT_")
    protected Boolean isDefault;

    //接收协议：imap、pop3、exchange
    @TableField("PROTOCOL_")
    protected String protocol;

    @TableField("SEND_HOST_")
    protected String sendHost;

    @TableField("SEND_PORT_")
    protected String sendPort;

    @TableField("RECEIVE_HOST_")
    protected String receiveHost;

    @TableField("RECEIVE_PORT_")
    protected String receivePort;

    @TableField("ADDRESS_")
    protected String address;

    //AES加密存储
    @TableField("PASSWORD_")
    protected String password;

    @TableField("VALIDATE_")
    protected Boolean validate;

    @TableField("USE_SSL_")
    protected Boolean useSsl;

    //删除本地邮件时同时删除服务器上的邮件
    @TableField("DELETE_REMOTE_")
    protected Boolean deleteRemote;

    //同步时保存附件
    @TableField("HANDLE_ATTACHMENT_")
    protected Boolean handleAttachment;

    /**
     * Written by sync from the first received message, with lastReceiveTime from its send date.
     */
    @TableField("LAST_MESSAGE_ID_")
    protected String lastMessageId;

    @TableField("LAST_RECEIVE_TIME_")
    protected LocalDateTime lastReceiveTime;

    //附件保存目录，由配置 base.mail.file-dir 给出
    @TableField(exist = false)
    protected String mailFileSaveFolderPath;

    /**
     * Each need method is true only for Boolean.TRUE, so a null column reads as false; for
     * example, removeMail leaves server mails alone when deleteRemote is null.
     */
    @Override
    public boolean needValidate() {
        return Boolean.TRUE.equals(validate);
    }

    @Override
    public boolean needUseSsl() {
        return Boolean.TRUE.equals(useSsl);
    }

    @Override
    public boolean needDeleteRemote() {
        return Boolean.TRUE.equals(deleteRemote);
    }

    @Override
    public boolean needHandleAttachment() {
        return Boolean.TRUE.equals(handleAttachment);
    }
}
