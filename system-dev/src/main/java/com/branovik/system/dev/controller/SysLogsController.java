/*
 * REST endpoints under /system/sysLogs/v1 for system operation logs: detail lookup, deletion of
 * logs older than a number of days, and export into the servlet response. Each handler delegates
 * to the inherited baseService, and the filter bodies for delete and export are checked by Bean
 * Validation first.
 */
package com.branovik.system.dev.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.log.manager.SysLogManager;
import com.branovik.system.core.log.model.SysLog;
import com.branovik.system.core.log.vo.SysLogVO;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/sysLogs/v1")
@Tag(name = "系统操作日志控制器")
public class SysLogsController extends BaseController<SysLogManager, SysLog> {

    /**
     * 系统操作日志数据详情
     * @param id id
     * @return SysLogVO
     * @throws Exception Exception
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "系统操作日志数据详情", description = "系统操作日志数据详情")
    @Parameters({@Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysLogVO detail(@PathVariable String id) throws Exception {
        // an unknown id answers no log (null)
        SysLog sysLog = baseService.get(id);
        // A found log is copied into a SysLogVO, so callers see the VO's fields rather than the
        // entity's.
        return sysLog == null ? null : sysLog.copyProperties(SysLogVO.class);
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
    public CommonResult<String> deleteLog(Integer beforeDays, @RequestBody @Valid QueryFilter<SysLog> queryFilter) {
        // As in the interface-log controller, beforeDays is bound from the query string by name;
        // when it is absent it is null, and it is passed on together with the validated filter.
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
    public void exportLog(HttpServletResponse response, @RequestBody @Valid QueryFilter<SysLog> queryFilter) throws IOException {
        // The manager writes the export into the response, which is why this handler returns
        // nothing.
        baseService.exportLog(queryFilter, response);
    }

}
