/*
 * Stores mail attachments that are uploaded before sending and decides who may use them. upload
 * writes each multipart file into the configured attachment folder and records a SysMailAttachment
 * row without a mail id. SysMailManagerImpl.send later fills that id in. isOwner follows an
 * attachment to its mail and then to the mail's setting to compare owners. While the attachment is
 * still unsent, it uses the row's creator instead.
 */
package com.branovik.system.core.mail.manager.impl;

import cn.hutool.core.io.FileUtil;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.utils.IdUtil;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.mail.dao.SysMailAttachmentDao;
import com.branovik.system.core.mail.dao.SysMailDao;
import com.branovik.system.core.mail.manager.SysMailAttachmentManager;
import com.branovik.system.core.mail.manager.SysMailSettingManager;
import com.branovik.system.core.mail.model.SysMail;
import com.branovik.system.core.mail.model.SysMailAttachment;
import com.branovik.system.core.mail.model.SysMailSetting;

import jakarta.annotation.Resource;

import java.io.File;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("sysMailAttachmentManager")
public class SysMailAttachmentManagerImpl extends BaseManagerImpl<SysMailAttachmentDao, SysMailAttachment> implements SysMailAttachmentManager {

    /** Folder of the mail attachments; a relative one lies in the working directory. */
    @Value("${base.mail.file-dir}")
    String fileDir;

    /**
     * Reads the owning mail in isOwner so its setting id can be found.
     */
    @Resource
    SysMailDao sysMailDao;

    /**
     * Supplies the mail's setting, whose ownerId decides ownership in isOwner.
     */
    @Resource
    SysMailSettingManager sysMailSettingManager;

    /**
     * Handles every file of every multipart field, so one request may add several attachments.
     * Each file becomes one row and one DefaultFile entry in the result, in the same order.
     */
    @Override
    public UploadResult upload(MultipartHttpServletRequest request) throws Exception {
        UploadResult result = new UploadResult();
        for (List<MultipartFile> files : request.getMultiFileMap().values()) {
            for (MultipartFile multipartFile : files) {
                SysMailAttachment attachment = new SysMailAttachment();
                attachment.setId(IdUtil.nextId());
                attachment.setFileName(multipartFile.getOriginalFilename());
                String ext = FileUtil.extName(attachment.getFileName());
                // The stored name is the new id plus the original extension, so two uploads with
                // the same name don't clash. For example, id 123 with report.pdf gives 123.pdf,
                // and a name without extension gives just 123. mkdir creates the folder when it is
                // absent.
                File file = new File(FileUtil.mkdir(new File(fileDir).getAbsoluteFile()), attachment.getId() + (ext.isEmpty() ? "" : "." + ext));
                FileUtil.writeFromStream(multipartFile.getInputStream(), file);
                // The parent is absolute, so the stored path is absolute too; later reads and
                // removeMail's delete don't depend on the working directory.
                attachment.setFilePath(file.getPath());
                create(attachment);
                // the answer lists the attachments as uploaded files: the id is the attachment's
                DefaultFile uploaded = new DefaultFile();
                uploaded.setId(attachment.getId());
                uploaded.setFileName(attachment.getFileName());
                uploaded.setExt(ext);
                uploaded.setSize(multipartFile.getSize());
                result.getFiles().add(uploaded);
            }
        }
        // The result names the current user from the authentication context as the uploader.
        result.setUserId(AuthenticationContextUtil.getCurrentUserId());
        result.setUsername(AuthenticationContextUtil.getCurrentUserFullname());
        return result;
    }

    /**
     * An unsent attachment, with a null mailId, belongs to its creator. A linked one belongs to
     * the owner of its mail's setting. A missing mail, a missing setting or a null userId all give
     * false.
     */
    @Override
    public boolean isOwner(SysMailAttachment attachment, String userId) {
        if (attachment.getMailId() == null) {
            return userId != null && userId.equals(attachment.getCreatedBy());
        }
        SysMail mail = sysMailDao.selectById(attachment.getMailId());
        SysMailSetting setting = mail == null ? null : sysMailSettingManager.get(mail.getSettingId());
        return setting != null && userId != null && userId.equals(setting.getOwnerId());
    }
}
