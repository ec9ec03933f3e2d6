/*
 * Holds a received mail's headers, body and attachments; the attachments list starts empty, not
 * null, so callers can iterate or add to it without a check.
 */
package com.branovik.system.mail.client.model;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 收取的邮件；多个地址或名称以 ";" 连接
 */
@Getter
@Setter
public class MailMessage {

    private String subject;

    private String content;

    private String senderAddress;

    private String senderNames;

    private String receiverAddresses;

    private String receiverNames;

    private String ccAddresses;

    private String ccNames;

    private String bccAddresses;

    private String bccNames;

    private String messageId;

    private LocalDateTime sendDate;

    private List<MailAttachment> attachments = new ArrayList<>();
}
