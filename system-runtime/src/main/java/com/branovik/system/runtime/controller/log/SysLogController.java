/*
 * REST endpoints under /system/sysLogs/v1 for operation log records, delegating to SysLogManager,
 * which is held as baseService. Unlike the interface log controller, the detail view is built by
 * the injected SysLogConvert mapper rather than copyProperties. Deletion, export and import follow
 * the same pattern as the interface log endpoints, each making a single manager call.
 */
package com.branovik.system.runtime.controller.log;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.log.manager.SysLogManager;
import com.branovik.system.core.log.mapstruct.SysLogConvert;
import com.branovik.system.core.log.model.SysLog;
import com.branovik.system.core.log.vo.SysLogVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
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
 * 系统操作日志 前端控制器
 *
 */
@RestController
@RequestMapping("/system/sysLogs/v1")
@Tag(name = "系统操作日志控制器")
public class SysLogController extends BaseController<SysLogManager, SysLog> {

    @Resource
    SysLogConvert  convert;

    @GetMapping("/detail/{id}")
    @Operation(summary = "系统操作日志数据详情", description = "系统操作日志数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysLogVO detail(@PathVariable String id) throws Exception {
        // The mapper turns the loaded entity into SysLogVO. Because the method declares Exception,
        // any checked failure from loading or mapping propagates to the caller.
        return convert.toVO( baseService.get(id));
    }

    @PostMapping("/deleteLog")
    @Operation(summary = "删除日志", description = "删除日志")
    @Parameters({@Parameter(name = "beforeDays", description = "多少天前", required = true, in = ParameterIn.QUERY)})
    public CommonResult<String> deleteLog(Integer beforeDays, @RequestBody @Valid QueryFilter<SysLog> queryFilter) {
        return baseService.deleteLog(beforeDays, queryFilter);
    }

    @PostMapping("/exportLog")
    @Operation(summary = "导出日志", description = "导出日志")
    public void exportLog(HttpServletResponse response, @RequestBody @Valid QueryFilter<SysLog> queryFilter) throws IOException {
        // Nothing is returned here, because the manager writes the exported content directly into
        // the response.
        baseService.exportLog(queryFilter, response);
    }

    @PostMapping("/importLog")
    @Operation(summary = "导入日志", description = "导入日志")
    public void importLog(@RequestParam MultipartFile file) throws IOException {
        // The multipart part named "file" is required by the @RequestParam default, and any
        // IOException from importLog propagates.
        baseService.importLog(file);
    }
}
