/*
 * Declares attachment operations beyond base CRUD. It stores uploaded files as attachment rows
 * that no mail holds yet, and decides whether a user owns an attachment before it may be sent.
 */
package com.branovik.system.core.mail.manager;

import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.mail.model.SysMailAttachment;

import org.springframework.web.multipart.MultipartHttpServletRequest;

public interface SysMailAttachmentManager extends BaseManager<SysMailAttachment> {

    /**
     * 上传的文件保存到附件目录（base.mail.file-dir），尚不属于任何邮件
     */
    UploadResult upload(MultipartHttpServletRequest request) throws Exception;

    /**
     * 用户是否拥有该附件：所属邮件的邮箱设置的所属用户；尚不属于任何邮件（上传未发送）时为上传者
     */
    boolean isOwner(SysMailAttachment attachment, String userId);
}
