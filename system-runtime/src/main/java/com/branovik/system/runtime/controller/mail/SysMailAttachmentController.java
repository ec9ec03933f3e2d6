/*
 * Exposes two HTTP endpoints for mail attachments. The download endpoint looks up the attachment
 * record by id and checks through the manager that the current user from BaseContext owns it. It
 * then sets the response headers and copies the bytes from the record's file path into the
 * response. The upload endpoint hands the whole multipart request to the inherited baseService,
 * which is typed to SysMailAttachmentManager.
 */
package com.branovik.system.runtime.controller.mail;

import cn.hutool.core.io.IoUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.mail.manager.SysMailAttachmentManager;
import com.branovik.system.core.mail.model.SysMailAttachment;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * <p>
 * 外部邮件附件 控制器
 * </p>
 */
@RestController
@RequestMapping("/system/mail/attachment/v1/")
@Tag(name="外部邮件附件")
public class SysMailAttachmentController extends BaseController<SysMailAttachmentManager, SysMailAttachment> {
    /**
     * Supplies the current user id that downloadFile passes to the ownership check.
     */
    @Resource
    BaseContext baseContext;

    @GetMapping(value = "download")
    @Operation(summary = "下载文件", description = "下载文件")
    @Parameters({
        @Parameter(name = "fileId", description = "文件id", required = true, in = ParameterIn.QUERY),
    })
    public void downloadFile(@RequestParam String fileId, HttpServletResponse response) throws IOException {
        // The client names only an id; both the file path and the download name come from the
        // stored record.
        SysMailAttachment attachment = baseService.get(fileId);
        // A missing record and a record owned by another user raise the same BaseException, so the
        // caller cannot tell the two cases apart.
        if (attachment == null || !baseService.isOwner(attachment, baseContext.getCurrentUserId())) {
            throw new BaseException("附件不存在或无权下载：" + fileId);
        }

        // URLEncoder turns spaces into "+", which browsers keep literally in a filename, so "+" is
        // replaced by "%20". For example, "a b.pdf" becomes "a+b.pdf" and then "a%20b.pdf".
        // Non-ASCII characters become percent-encoded UTF-8 bytes.
        String fileDisplay = URLEncoder.encode(attachment.getFileName(),StandardCharsets.UTF_8).replace("+", "%20");
        // Without this header, a cross-origin script could not read Content-Disposition and so
        // could not learn the file name.
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        response.addHeader("Content-Disposition", "attachment;filename=" + fileDisplay);
        response.setHeader("Access-Control-Allow-Origin", "*");

        // Try-with-resources closes both streams even if the copy fails. If the file path cannot
        // be opened, an IOException propagates after the headers are already set.
        try (OutputStream outputStream = response.getOutputStream();
             FileInputStream fileInputStream = new FileInputStream(attachment.getFilePath())){
            IoUtil.copy(fileInputStream,outputStream);
        }
    }

    @PostMapping(value = "/upload")
    @Operation(summary = "上传文件", description = "上传文件")
    @Parameters({
        @Parameter(name = "files", description = "文件", required = true, in = ParameterIn.DEFAULT)
    })
    public UploadResult upload(MultipartHttpServletRequest request) throws Exception {
        return baseService.upload(request);
    }
}
