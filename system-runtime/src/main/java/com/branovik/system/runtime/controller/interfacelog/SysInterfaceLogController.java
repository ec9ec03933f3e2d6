/*
 * REST endpoints under /system/sysInterfaceLogs/v1 for interface log records, each handing its
 * request data straight to the SysInterfaceLogManager that BaseController exposes as baseService.
 * Every handler makes one manager call and returns that call's result, or nothing for export and
 * import. The controller keeps no state of its own, and no call order is needed between the
 * endpoints.
 */
package com.branovik.system.runtime.controller.interfacelog;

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
 * 系统接口日志 前端控制器
 *
 */
@RestController
@RequestMapping("/system/sysInterfaceLogs/v1")
@Tag(name = "系统接口日志控制器")
public class SysInterfaceLogController extends BaseController<SysInterfaceLogManager, SysInterfaceLog> {


    @GetMapping("/detail/{id}")
    @Operation(summary = "系统接口日志数据详情", description = "系统接口日志数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysInterfaceLogVO detail(@PathVariable String id) {
        // The entity loaded by id is converted into SysInterfaceLogVO with copyProperties, so the
        // response carries the VO type rather than the entity.
        return baseService.get(id).copyProperties(SysInterfaceLogVO.class);
    }

    @PostMapping
    @Operation(summary = "保存日志")
    @Override
    public ResponseInfoEnums create(@RequestBody SysInterfaceLog sysInterfaceLog) {
        baseService.saveLog(sysInterfaceLog);
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    @PostMapping("/queryLog")
    @Operation(summary = "分页查询日志", description = "分页查询日志")
    public PageList<SysInterfaceLog> queryLog(@RequestBody @Valid QueryFilter<SysInterfaceLog> queryFilter) {
        return baseService.queryLog(queryFilter);
    }

    @PostMapping("/deleteLog")
    @Operation(summary = "删除日志", description = "删除日志")
    @Parameters({
            @Parameter(name = "beforeDays", description = "多少天前", required = true, in = ParameterIn.QUERY)
    })
    public CommonResult<String> deleteLog(Integer beforeDays, @RequestBody @Valid QueryFilter<SysInterfaceLog> queryFilter) {
        return baseService.deleteLog(beforeDays,queryFilter);
    }

    @PostMapping("/exportLog")
    @Operation(summary = "导出日志", description = "导出日志")
    public void exportLog(HttpServletResponse response, @RequestBody @Valid QueryFilter<SysInterfaceLog> queryFilter) throws IOException {
        baseService.exportLog(queryFilter, response);
    }

    @PostMapping("/importLog")
    @Operation(summary = "导入日志", description = "导入日志")
    public void importLog(@RequestParam MultipartFile file) throws IOException {
        baseService.importLog(file);
    }
}
