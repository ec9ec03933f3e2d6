/*
 * Maps one attachment file; send links uploaded rows to a mail, and removeMail deletes them with
 * their files.
 */
package com.branovik.system.core.mail.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部邮件附件：原文件名和本地文件路径
 */
@TableName("sys_mail_attachment")
@Getter
@Setter
public class SysMailAttachment extends AutoFillModel<SysMailAttachment> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //所属邮件，上传后未发送时为空
    @TableField("MAIL_ID_")
    protected String mailId;

    @TableField("FILE_NAME_")
    protected String fileName;

    /**
     * Absolute path in the attachment folder for uploads; removeMail deletes the file at this
     * path.
     */
    @TableField("FILE_PATH_")
    protected String filePath;
}
