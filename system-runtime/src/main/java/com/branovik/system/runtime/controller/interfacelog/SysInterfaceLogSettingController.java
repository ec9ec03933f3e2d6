/*
 * REST endpoints under /system/sysInterfaceLogSettings/v1 that read, save, delete and initialise
 * interface log setting records through SysInterfaceLogSettingManager, held as baseService. The
 * detail and createOrUpdate handlers convert between the entity and SysInterfaceLogSettingVO with
 * copyProperties, in opposite directions. The delete handlers turn the manager's boolean result
 * into a ResponseInfoEnums value.
 */
package com.branovik.system.runtime.controller.interfacelog;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.log.manager.SysInterfaceLogSettingManager;
import com.branovik.system.core.log.model.SysInterfaceLogSetting;
import com.branovik.system.core.log.vo.SysInterfaceLogSettingVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统操作日志模块配置 前端控制器
 *
 */
@RestController
@RequestMapping("/system/sysInterfaceLogSettings/v1")
@Tag(name = "系统操作日志模块配置控制器")
public class SysInterfaceLogSettingController extends BaseController<SysInterfaceLogSettingManager, SysInterfaceLogSetting> {

    @GetMapping("/detail/{id}")
    @Operation(summary = "系统操作日志模块配置数据详情", description = "系统操作日志模块配置数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysInterfaceLogSettingVO detail(@PathVariable String id) {
        return baseService.get(id).copyProperties(SysInterfaceLogSettingVO.class);
    }

    @PostMapping("/createOrUpdate")
    @Operation(summary = "保存或更新接口日志配置", description = "保存或更新接口日志配置")
    public String createOrUpdate(@RequestBody SysInterfaceLogSettingVO sysInterfaceLogSettingVO) {
        // The body arrives as the VO and is copied into the entity type that the manager's
        // createOrUpdate takes.
        SysInterfaceLogSetting sysInterfaceLogSetting = sysInterfaceLogSettingVO.copyProperties(SysInterfaceLogSetting.class);
        baseService.createOrUpdate(sysInterfaceLogSetting);
        // The fixed text is returned whenever createOrUpdate returns; the manager decides whether
        // the record is inserted or updated, and a failure shows up only as an exception.
        return "保存成功";
    }


    @DeleteMapping("/{id}")
    @Operation(summary = "根据id删除")
    @Parameter(name = "id",description = "实体id",in = ParameterIn.PATH)
    public ResponseInfoEnums deleteById(@PathVariable String id){
        // A false result from removeById becomes FAIL_OPTION in the response body rather than an
        // error status.
        return baseService.removeById(id) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    @DeleteMapping
    @Operation(summary = "根据id集合批量删除")
    @Parameter(name = "ids",description = "实体集合",in = ParameterIn.QUERY)
    public ResponseInfoEnums deleteByIds(@RequestParam String... ids){
        return baseService.removeByIds(Arrays.asList(ids)) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }
    @GetMapping("/init")
    @Operation(summary = "初始化所有服务日志配置", description = "初始化所有服务日志配置")
    public CommonResult<String> init() {
        // This GET endpoint has no parameters and returns the manager's init result unchanged.
        return baseService.init();
    }
}
