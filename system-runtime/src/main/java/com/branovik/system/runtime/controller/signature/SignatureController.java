/*
 * Exposes HTTP endpoints under /system/signatures/v1 for reading, creating and updating signature
 * records and for exporting and importing them, each delegating to the inherited SignatureManager
 * baseService. Create and update copy the request VO into a Signature entity by matching property
 * names, then translate a DuplicateKeyException from the database into a BaseException whose
 * message points to the alias as the likely clash. Import is split into two calls: import receives
 * the multipart upload and returns the manager's result, and confirmImport takes a folder path
 * with a status such as "cover" for overwrite.
 */
package com.branovik.system.runtime.controller.signature;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.property.manager.SignatureManager;
import com.branovik.system.core.property.model.Signature;
import com.branovik.system.core.property.vo.SignatureVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 签章数据表控制器类
 */

@RestController
@RequestMapping("/system/signatures/v1")
@Tag(name = "签章控制器")
public class SignatureController extends BaseController<SignatureManager, Signature>  {

    /**
     * Instance logger keyed to the runtime class; only importIdentity uses it, to record the full
     * cause before replacing it with a generic message.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @GetMapping("/signature/{id}")
    @Operation(summary = "签章数据详情", description = "签章数据详情")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SignatureVO detail(@PathVariable("id") String id) throws Exception {
        // Copies the stored entity into a new SignatureVO for the response body.
        return baseService.get(id).copyProperties(SignatureVO.class);
    }

    @PostMapping("/signature")
    @Operation(summary = "创建签章数据详情", description = "创建签章数据详情")
    public String create(@RequestBody SignatureVO signatureVo) {
        // Hutool copies same-named properties from the VO, so VO fields the entity lacks are
        // dropped and entity fields the VO lacks keep their constructed values.
        Signature signature = BeanUtil.copyProperties(signatureVo, Signature.class);
        try {
            baseService.create(signature);
            return "创建成功";
        } catch (DuplicateKeyException e) {
            String message = e.getMessage();
            // The text check matches a duplicate-key message naming the 'alias' key, such as
            // "Duplicate entry 'seal-a' for key 'alias'", and gives the user a specific hint; any
            // other key clash gets the broader message.
            if (message.contains("Duplicate entry") && message.contains("for key 'alias'")) {
                throw new BaseException("签章别名已存在，请更换一个别名");
            } else {
                throw new BaseException("数据库约束异常，请检查别名是否重复");
            }
        }
    }

    @PutMapping("/signature")
    @Operation(summary = "更新签章数据详情", description = "更新签章数据详情")
    public String update(@RequestBody SignatureVO signatureVo) {
        Signature signature = BeanUtil.copyProperties(signatureVo, Signature.class);
        try {
            // Same duplicate-key handling as create, so renaming a signature to an alias already
            // in use fails with the same user-facing message.
            baseService.update(signature);
            return "更新成功";
        } catch (DuplicateKeyException e) {
            String message = e.getMessage();
            if (message.contains("Duplicate entry") && message.contains("for key 'alias'")) {
                throw new BaseException("签章别名已存在，请更换一个别名");
            } else {
                throw new BaseException("数据库约束异常，请检查别名是否重复");
            }
        }
    }


    @GetMapping("export")
    @Operation(summary = "导出数据", method = "GET", description = "导出数据")
    @Parameters({
        @Parameter(name = "ids", description = "ids", required = true, in = ParameterIn.QUERY)
    })
    public void export(HttpServletResponse response, HttpServletRequest request, @RequestParam String... ids) throws IOException {
        // Spring binds repeated or comma-separated values, for example ids=a1&ids=b2 or ids=a1,b2,
        // into the array; List.of wraps it in an unmodifiable list, and the manager receives the
        // raw request and response because this handler returns nothing itself.
        baseService.exportSignature(request, response, List.of(ids));
    }


    @PostMapping("import")
    @Operation(summary = "导入印章", method = "POST", description = "导入印章")
    public CommonResult<String> importIdentity(MultipartHttpServletRequest request) {
        try {
            // On success the manager's CommonResult is returned unchanged; any failure is logged
            // with its stack trace and rethrown as a RuntimeException carrying only the
            // user-facing text, without the original exception attached as its cause.
            return baseService.importSignature(request);
        }catch (Exception e){
            logger.error("导入失败",e);
            throw new RuntimeException("导入失败，请检查导入文件或联系管理员");
        }
    }


    @PostMapping("confirmImport")
    @Operation(summary = "确认导入印章的行为", method = "POST", description = "确认导入印章的行为")
    @Parameters({
            @Parameter(name = "unZipFilePath", description = "确认导入的文件夹位置", required = true, in = ParameterIn.QUERY),
            @Parameter(name = "status", description = "覆盖状态：cover为覆盖", required = true, in = ParameterIn.QUERY)
    })
    public String confirmImportIdentity(@RequestParam String unZipFilePath, @RequestParam String status) throws IOException {
        // The folder path and status are passed through without checks here; the parameter
        // description marks "cover" as overwrite, and any other value is left to the manager to
        // interpret.
        baseService.confirmImportSignature(unZipFilePath, status);
        return "确认成功";
    }

}
