/*
 * A read-only view of one mailbox's configuration: send and receive endpoints, login, flags for
 * validation, SSL, remote deletion and attachment saving, and last-received markers.
 */
package com.branovik.system.mail.client.model;

import java.time.LocalDateTime;

/**
 * 邮件配置
 *
 */
public interface MailSetting {

    String getProtocol();

    String getSendHost();

    String getSendPort();

    String getReceiveHost();

    String getReceivePort();

    String getAddress();

    String getPassword();

    boolean needValidate();

    boolean needUseSsl();

    boolean needDeleteRemote();

    boolean needHandleAttachment();

    String getLastMessageId();

    LocalDateTime getLastReceiveTime();

    String getMailFileSaveFolderPath();
}
