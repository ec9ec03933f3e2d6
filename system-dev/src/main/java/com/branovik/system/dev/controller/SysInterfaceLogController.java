/*
 * REST endpoints under /system/sysInterfaceLogs/v1 for recording, querying, purging, exporting and
 * importing interface call logs. Every handler delegates to the inherited baseService. The query,
 * delete and export handlers take a typed QueryFilter body that Bean Validation checks before the
 * manager is reached. Export writes into the servlet response, and import reads an uploaded
 * multipart file.
 */
package com.branovik.system.dev.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.log.manager.SysInterfaceLogManager;
import com.branovik.system.core.log.model.SysInterfaceLog;
import com.branovik.system.core.log.vo.SysInterfaceLogVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.io.IOException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 接口日志控制器
 */
@RestController
@RequestMapping("/system/sysInterfaceLogs/v1")
@Tag(name = "系统接口日志控制器")
public class SysInterfaceLogController extends BaseController<SysInterfaceLogManager, SysInterfaceLog> {

    /**
     * 系统接口日志数据详情
     * @param id id
     * @return SysInterfaceLogVO
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "系统接口日志数据详情", description = "系统接口日志数据详情")
    @Parameters({@Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysInterfaceLogVO detail(@PathVariable String id) {
        // Copies the stored log into a SysInterfaceLogVO, so the detail response has the VO's
        // shape rather than the entity's.
        return baseService.get(id).copyProperties(SysInterfaceLogVO.class);
    }

    /**
     * 保存日志
     *
     * @param sysInterfaceLog sysInterfaceLog
     * @return ResponseInfoEnums
     */
    @Override
    @PostMapping
    @Operation(summary = "保存日志")
    public ResponseInfoEnums create(@RequestBody SysInterfaceLog sysInterfaceLog) {
        // Overrides the inherited create so that new logs go through saveLog instead of a plain
        // insert.
        baseService.saveLog(sysInterfaceLog);
        // SUCCESS_OPTION is answered whenever saveLog returns normally; a failure surfaces only as
        // an exception.
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    /**
     * 分页查询日志
     */
    @PostMapping("/queryLog")
    @Operation(summary = "分页查询日志", description = "分页查询日志")
    public PageList<SysInterfaceLog> queryLog(@RequestBody @Valid QueryFilter<SysInterfaceLog> queryFilter){
        // The @Valid filter is validated first, and a constraint violation stops the request
        // before the manager is called.
        return baseService.queryLog(queryFilter);
    }

    /**
     * 删除日志
     *
     * @param beforeDays beforeDays
     * @param queryFilter queryFilter
     * @return CommonResult
     */
    @PostMapping("/deleteLog")
    @Operation(summary = "删除日志", description = "删除日志")
    @Parameters({
        @Parameter(name = "beforeDays", description = "多少天前", required = true, in = ParameterIn.QUERY),
    })
    public CommonResult<String> deleteLog(Integer beforeDays, @RequestBody @Valid QueryFilter<SysInterfaceLog> queryFilter) {
        // beforeDays is a simple type with no binding annotation, so Spring binds it from the
        // query parameter of the same name. The Swagger required flag only documents it, so an
        // absent value arrives as null and is passed on as such.
        return baseService.deleteLog(beforeDays, queryFilter);
    }

    /**
     * 导出日志
     *
     * @param response    响应
     * @param queryFilter 查询过滤器
     * @throws IOException IOException
     */
    @PostMapping("/exportLog")
    @Operation(summary = "导出日志", description = "导出日志")
    public void exportLog(HttpServletResponse response, @RequestBody @Valid QueryFilter<SysInterfaceLog> queryFilter) throws IOException {
        // Note the argument order: the filter comes before the response here, the reverse of this
        // method's own parameter list.
        baseService.exportLog(queryFilter, response);
    }

    /**
     * 导入日志
     *
     * @param file 文件
     * @throws IOException 异常
     */
    @PostMapping("/importLog")
    @Operation(summary = "导入日志", description = "导入日志")
    public void importLog(@RequestParam MultipartFile file) throws IOException {
        // The uploaded file is passed through whole, and any IOException raised while reading it
        // propagates to the caller.
        baseService.importLog(file);
    }
}
