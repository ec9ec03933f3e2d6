/*
 * Maps a tenant's mail account and serves it as a MailSetting for the mail client. Connection
 * fields mirror SysMailSetting. The receive position and folder path are not columns, so nothing
 * read from this table carries them.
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
 * 邮箱配置：一个租户的邮箱账号
 */
@TableName("sys_mail_config")
@Getter
@Setter
public class SysMailConfig extends AutoFillModel<SysMailConfig> implements MailSetting {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    /**
     * getMailConfig selects rows by this column.
     */
    @TableField("TENANT_ID_")
    protected String tenantId;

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

    @TableField("PASSWORD_")
    protected String password;

    @TableField("VALIDATE_")
    protected Boolean validate;

    @TableField("USE_SSL_")
    protected Boolean useSsl;

    @TableField("DELETE_REMOTE_")
    protected Boolean deleteRemote;

    @TableField("HANDLE_ATTACHMENT_")
    protected Boolean handleAttachment;

    //租户邮箱不收取邮件：以下三项不保存
    @TableField(exist = false)
    protected String lastMessageId;

    @TableField(exist = false)
    protected LocalDateTime lastReceiveTime;

    @TableField(exist = false)
    protected String mailFileSaveFolderPath;

    /**
     * Each need method is true only for Boolean.TRUE, so a null column reads as false.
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
