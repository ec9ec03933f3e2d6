/*
 * Holds the three mail counts of one mailbox setting. SysMailManagerImpl.getMailSum fills them
 * from three separate count queries.
 */
package com.branovik.system.core.mail.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 一个邮箱的邮件数量
 */
@Getter
@Setter
public class EmailSumDto implements Serializable {

    private static final long serialVersionUID = 1L;

    //收件箱
    private long receiveCount;

    //收件箱未读
    private long unreadCount;

    //已发送
    private long sendCount;
}
