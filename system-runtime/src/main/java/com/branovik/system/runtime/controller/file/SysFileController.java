/*
 * Exposes file-management endpoints under /system/sysFile/v1, each handing its work to the
 * inherited baseService, a FileManager over DefaultFile records. Paged queries pass through
 * ModelUtil to add creator names to the rows. Uploads build a FileDTO with an optional type id,
 * hand the multipart files to the manager and stamp the current user on the result. Single and
 * packaged downloads, deletion and type reassignment go straight to the manager, which writes file
 * content into the response where one is given.
 */
package com.branovik.system.runtime.controller.file;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.runtime.controller.util.ModelUtil;
import com.branovik.system.runtime.vo.FilesTypeVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
@RequestMapping("/system/sysFile/v1")
@Tag(name = "文件管理")
public class SysFileController extends BaseController<FileManager, DefaultFile> {

    @PostMapping(value = "/query", produces = {"application/json; charset=utf-8"})
    @Operation(summary = "分页查询结果")
    public PageList<DefaultFile> query(@RequestBody @Valid QueryFilter<DefaultFile> queryFilter) {
        PageList<DefaultFile> pageList = this.baseService.query(queryFilter);
        // Creator display names are filled into the returned rows in place before the page is
        // returned.
        ModelUtil.fillCreatedName(pageList.getRows());
        return pageList;
    }

    @PostMapping("/upload")
    @Operation(summary = "上传文件", description = "上传文件")
    @Parameters({
            @Parameter(name = "typeId", description = "文件分类ID", in = ParameterIn.QUERY),
            @Parameter(name = "files", description = "文件", required = true, in = ParameterIn.DEFAULT),
    })
    public UploadResult upload(@RequestParam(name = "typeId", required = false) String typeId, MultipartHttpServletRequest request) throws Exception {
        FileDTO fileDTO = new FileDTO();
        // An empty or absent typeId leaves the DTO's type id at its default.
        if (StrUtil.isNotEmpty(typeId)) {
            fileDTO.setTypeId(typeId);
        }
        // getFileMap keeps one file per form field name, so when two files are sent under the same
        // name, only the first is uploaded. The third argument is passed as null.
        UploadResult uploadResult = this.baseService.upload(fileDTO, new ArrayList<>(request.getFileMap().values()), null);
        // The user name and id come from the authentication context of the current request.
        uploadResult.setUsername(AuthenticationContextUtil.getCurrentUserFullname());
        uploadResult.setUserId(AuthenticationContextUtil.getCurrentUserId());
        return uploadResult;
    }

    @PostMapping(value = "/uploadByFeign", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @Operation(summary = "上传文件", description = "上传文件")
    @Parameters({
            @Parameter(name = "typeId", description = "文件分类ID", in = ParameterIn.QUERY),
            @Parameter(name = "files", description = "文件", required = true, in = ParameterIn.DEFAULT)
    })
    public CommonResult<UploadResult> uploadByFeign(@RequestParam(name = "typeId", required = false) String typeId,
                                                    @RequestPart("files") MultipartFile[] files) throws Exception {
        FileDTO fileDTO = new FileDTO();
        if (StrUtil.isNotEmpty(typeId)) {
            fileDTO.setTypeId(typeId);
        }
        // Every file sent under the part name files is uploaded, and List.of throws
        // NullPointerException if the array holds a null element.
        UploadResult uploadResult = this.baseService.upload(fileDTO, List.of(files), null);
        uploadResult.setUsername(AuthenticationContextUtil.getCurrentUserFullname());
        // The result is wrapped in CommonResult.success, unlike upload, which returns the bare
        // UploadResult.
        return CommonResult.success(uploadResult);
    }

    @GetMapping("/download")
    @Operation(summary = "下载文件", description = "下载文件")
    @Parameters({ @Parameter(name = "fileId", description = "文件id", required = true, in = ParameterIn.QUERY) })
    public void download(@RequestParam String fileId,HttpServletResponse response) throws Exception {
        // The manager writes the file content into the response.
        this.baseService.download(response,fileId);
    }

    @PostMapping("/package/download")
    @Operation(summary = "下载文件", description = "下载文件")
    @Parameters({ @Parameter(name = "fileId", description = "文件id", required = true, in = ParameterIn.QUERY) })
    public void download(@RequestBody List<String> fileIds, HttpServletResponse response) throws Exception {
        // The ids come as a JSON array in the request body, and the manager writes a single
        // packaged response covering all of them.
        this.baseService.downloadPackage(response,fileIds);
    }

    @GetMapping("/delete")
    @Operation(summary = "删除文件", description = "删除文件")
    @Parameters({ @Parameter(name = "fileIds", description = "文件id", required = true, in = ParameterIn.QUERY) })
    public String delete(@RequestParam String fileIds) throws Exception {
        // The ids are split on commas, so "a,b,c" gives three ids. String.split drops trailing
        // empty strings, so "a,b," gives two, while "a,,b" keeps an empty id in the middle.
        baseService.remove(fileIds.split(","));
        return "删除成功";
    }

    @PutMapping("/files/type")
    @Operation(summary = "修改文件分类")
    public ResponseInfoEnums updateFilesTypeId(@RequestBody @Valid FilesTypeVO filesTypeVO) {
        // The manager's boolean is mapped to a success or failure enum value instead of an
        // exception; @Valid checks the body before this runs.
        return this.baseService.updateFilesTypeId(filesTypeVO.getTypeId(), filesTypeVO.getFileIdList()) ? ResponseInfoEnums.SUCCESS_OPTION: ResponseInfoEnums.FAIL_OPTION;
    }
}
