/*
 * Declares signature export and a two-step import on top of the generic BaseManager operations.
 * importSignature and confirmImportSignature share one piece of state, the unzip directory: the
 * path returned by the first is the input of the second, which deletes it, so each path can be
 * confirmed once.
 */
package com.branovik.system.core.property.manager;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.property.model.Signature;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartHttpServletRequest;

public interface SignatureManager extends BaseManager<Signature> {

    /**
     * 导出为zip：每个签章一个JSON文件
     */
    void exportSignature(HttpServletRequest request, HttpServletResponse response, List<String> ids) throws IOException;

    /**
     * 解压导入的zip。别名都不存在时直接导入；否则不导入，返回已存在的别名（message）与解压目录（value），
     * 由 confirmImportSignature 确认
     */
    CommonResult<String> importSignature(MultipartHttpServletRequest request) throws Exception;

    /**
     * 导入解压目录中的签章：别名已存在的签章在status为cover时覆盖，否则跳过；之后删除该目录
     */
    void confirmImportSignature(String unZipFilePath, String status) throws IOException;
}
