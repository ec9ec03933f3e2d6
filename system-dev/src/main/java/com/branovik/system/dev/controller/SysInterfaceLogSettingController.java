/*
 * REST endpoints under /system/sysInterfaceLogSettings/v1 for the per-module settings of interface
 * logging. Incoming VOs are copied into SysInterfaceLogSetting entities before they reach the
 * manager, and detail copies the other way. The delete handlers turn the manager's boolean result
 * into SUCCESS_OPTION or FAIL_OPTION. init triggers a bulk setup of the settings for every service
 * and returns the manager's CommonResult unchanged.
 */
package com.branovik.system.dev.controller;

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
 * 系统接口日志配置控制器
 */
@RestController
@RequestMapping("/system/sysInterfaceLogSettings/v1")
@Tag(name = "系统操作日志模块配置控制器")
public class SysInterfaceLogSettingController extends BaseController<SysInterfaceLogSettingManager, SysInterfaceLogSetting> {

    /**
     * 系统操作日志模块配置数据详情
     * @param id id
     * @return SysInterfaceLogSettingVO
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "系统操作日志模块配置数据详情", description = "系统操作日志模块配置数据详情")
    @Parameters({@Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysInterfaceLogSettingVO detail(@PathVariable String id) {
        // Loads the setting by id and copies it into a SysInterfaceLogSettingVO for the response.
        return baseService.get(id).copyProperties(SysInterfaceLogSettingVO.class);
    }

    /**
     * 保存或更新接口日志配置
     * @param sysInterfaceLogSettingVO sysInterfaceLogSettingVO
     * @return String
     */
    @PostMapping("/createOrUpdate")
    @Operation(summary = "保存或更新接口日志配置", description = "保存或更新接口日志配置")
    public String createOrUpdate(@RequestBody SysInterfaceLogSettingVO sysInterfaceLogSettingVO) {
        // The VO is converted to the entity type first because the manager's createOrUpdate works
        // on SysInterfaceLogSetting rather than on the VO.
        baseService.createOrUpdate(sysInterfaceLogSettingVO.copyProperties(SysInterfaceLogSetting.class));
        // The fixed success text is returned only if createOrUpdate finishes without throwing.
        return "保存成功";
    }

    /**
     * 根据id删除
     * @param id id
     */
    @DeleteMapping("/{id}")
    @Operation(summary="根据id删除")
    @Parameter(name="id", description ="实体id", in=ParameterIn.PATH)
    public ResponseInfoEnums deleteById(@PathVariable String id) {
        // removeById returns a boolean, which is mapped here: true gives SUCCESS_OPTION and false
        // gives FAIL_OPTION.
        return baseService.removeById(id) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    /**
     * 根据id集合批量删除
     * @param ids ids
     * @return ResponseInfoEnums
     */
    @DeleteMapping
    @Operation(summary="根据id集合批量删除")
    @Parameter(name="ids", description ="实体集合", in=ParameterIn.QUERY)
    public ResponseInfoEnums deleteByIds(@RequestParam String... ids) {
        // Spring fills the varargs from the ids query parameter, either comma-separated or
        // repeated, so ?ids=a,b yields ["a","b"] before wrapping in a list. The overall boolean is
        // mapped the same way as for a single delete.
        return baseService.removeByIds(Arrays.asList(ids)) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    /**
     * 初始化所有服务日志配置
     * @return CommonResult<String>
     */
    @GetMapping("/init")
    @Operation(summary = "初始化所有服务日志配置", description = "初始化所有服务日志配置")
    public CommonResult<String> init() {
        // The manager's CommonResult is returned as is, so its status and message reach the client
        // unchanged.
        return baseService.init();
    }
}
