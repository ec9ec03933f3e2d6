/*
 * An attachment's file name and its file's path on disk.
 */
package com.branovik.system.mail.client.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 邮件附件：原文件名和本地文件路径
 */
@Getter
@Setter
public class MailAttachment {

    private String fileName;

    private String filePath;
}
