/*
 * Holds a send-only mail account parsed from the app configuration JSON and exposes it through
 * MailSetting. The validate and useSsl flags are reported by needValidate and needUseSsl. Every
 * receive-side setting returns null or false, so nothing here configures fetching, deleting or
 * saving received mail.
 */
package com.branovik.system.msg.server.model.app;

import com.branovik.system.mail.client.model.MailSetting;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * 邮件应用配置（渠道应用的 appConfig json），作为发件账号交给邮件客户端；邮件应用只发送，不收取
 */
@Getter
@Setter
public class MailApp extends AppConfig implements MailSetting {

    /**
     * 协议：smtp，或 exchange
     */
    private String protocol;

    /**
     * 发件服务器地址和端口
     */
    private String sendHost;

    private String sendPort;

    /**
     * 发件邮箱（也是登录名）和密码
     */
    private String address;

    private String password;

    /**
     * 是否需要登录验证
     */
    private boolean validate;

    /**
     * 是否使用 SSL
     */
    private boolean useSsl;

    @Override
    public boolean needValidate() {
        return validate;
    }

    @Override
    public boolean needUseSsl() {
        return useSsl;
    }

    /**
     * Receive host and port are always null; only the send host and port come from the JSON.
     */
    @Override
    public String getReceiveHost() {
        return null;
    }

    @Override
    public String getReceivePort() {
        return null;
    }

    @Override
    public boolean needDeleteRemote() {
        return false;
    }

    @Override
    public boolean needHandleAttachment() {
        return false;
    }

    @Override
    public String getLastMessageId() {
        return null;
    }

    @Override
    public LocalDateTime getLastReceiveTime() {
        return null;
    }

    @Override
    public String getMailFileSaveFolderPath() {
        return null;
    }
}
