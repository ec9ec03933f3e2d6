/*
 * REST endpoints for desensitization configuration that read a record by id, create one, update
 * one, and find one by data source name and table name. Each handler converts between
 * DesensitizationVO and the Desensitization model and delegates to the inherited baseService, a
 * DesensitizationManager. The create, update and lookup handlers share one path and are told apart
 * only by HTTP method.
 */
package com.branovik.system.runtime.controller.desensitization;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.desensitization.manager.DesensitizationManager;
import com.branovik.system.core.desensitization.model.Desensitization;
import com.branovik.system.core.desensitization.vo.DesensitizationVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 脱敏控制器
 */
@RestController
@RequestMapping("/system/desensitizations/v1")
@Tag(name = "脱敏控制器")
public class DesensitizationController extends BaseController<DesensitizationManager, Desensitization> {


    /**
     * 根据id获取详情
     * @param id
     * @return
     */
    @GetMapping("/desensitization/{id}")
    @Operation(summary = "sys_desensitization数据详情", description = "sys_desensitization数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public DesensitizationVO detail(@PathVariable String id) throws Exception {
        Desensitization desensitization = baseService.get(id);
        // The conversion here calls copyProperties on the model itself rather than Hutool BeanUtil
        // as the other handlers do; the target VO class is passed in.
        return desensitization.copyProperties(DesensitizationVO.class);
    }

    /**
     * 创建脱敏规则
     * @param desensitizationVO
     * @return
     */
    @PostMapping("/desensitization")
    @Operation(summary = "创建脱敏规则", description = "创建脱敏规则")
    public String create(@RequestBody DesensitizationVO desensitizationVO) {
        // The VO is copied into a fresh model, so the manager receives a Desensitization rather
        // than the request body.
        Desensitization desensitization = BeanUtil.copyProperties(desensitizationVO, Desensitization.class);
        // The handler returns the fixed text once create returns; it does not report the new
        // record or its key.
        baseService.create(desensitization);
        return "创建成功";
    }

    /**
     * 存储数据更新的方法
     *
     * @return
     */
    @PutMapping("/desensitization")
    @Operation(summary = "更新脱敏规则", description = "更新脱敏规则")
    public String detail(@RequestBody DesensitizationVO desensitizationVO) throws Exception {
        // This overload shares the name detail with the GET handler but is bound to PUT, so it
        // performs an update; Spring routes by mapping, not by method name.
        Desensitization desensitization = BeanUtil.copyProperties(desensitizationVO, Desensitization.class);
        baseService.updateById(desensitization);
        return "更新成功";
    }

    /**
     * 根据数据源和表名获取脱敏配置
     */
    @RequestMapping(value = "/desensitization", method = RequestMethod.GET)
    @Operation(summary = "更新脱敏规则", description = "更新脱敏规则")
    public DesensitizationVO getDesensitization(@RequestParam("datasource") String datasource,@RequestParam("table")String table) {
        // GET on the shared path needs both the datasource and table query parameters. The record
        // the manager finds for that pair is copied into a VO for the reply.
        return BeanUtil.copyProperties(baseService.getByDsNameAndTableName(datasource,table),DesensitizationVO.class);
    }

}
