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
}
