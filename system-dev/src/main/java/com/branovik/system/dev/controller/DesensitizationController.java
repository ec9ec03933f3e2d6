/*
 * Exposes REST endpoints under /system/desensitizations/v1 that read, create and update
 * desensitization records through the inherited baseService, the DesensitizationManager that
 * BaseController is typed with. Writes copy the incoming VO into a new entity with Hutool's
 * BeanUtil before passing it to the manager. Reads copy the entity back into a VO, so callers
 * never receive the entity type itself. Create and update answer with a fixed confirmation string
 * rather than the stored record.
 */
package com.branovik.system.dev.controller;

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
 * 脱敏控制器
 */
@RestController
@RequestMapping("/system/desensitizations/v1")
@Tag(name = "脱敏控制器")
public class DesensitizationController
    extends BaseController<DesensitizationManager, Desensitization> {

    /**
     * 获取模型实体详情数据
     *
     * @return 模型实体详情数据
     */
    @GetMapping("/desensitization/{id}")
    @Operation(summary = "sys_desensitization数据详情", description = "sys_desensitization数据详情")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true,
            in = ParameterIn.PATH)
    })
    public DesensitizationVO detail(@PathVariable String id) throws Exception {
        // Looks the record up by the primary key taken from the path.
        Desensitization desensitization = baseService.get(id);
        // Uses the model's own copyProperties to build the VO from matching fields.
        return desensitization.copyProperties(DesensitizationVO.class);
    }

    /**
     * 创建脱敏规则
     *
     * @param desensitizationVO 脱敏规则VO
     * @return 结果
     */
    @PostMapping("/desensitization")
    @Operation(summary = "创建脱敏规则", description = "创建脱敏规则")
    public String create(@RequestBody DesensitizationVO desensitizationVO) {
        // BeanUtil fills a fresh entity from VO properties with the same names; entity fields with
        // no counterpart in the VO keep their defaults.
        Desensitization desensitization = BeanUtil.copyProperties(desensitizationVO
            , Desensitization.class);
        baseService.create(desensitization);
        return "创建成功";
    }

    /**
     * 更新模型实体数据
     *
     * @return 结果
     */
    @PutMapping("/desensitization")
    @Operation(summary = "更新脱敏规则", description = "更新脱敏规则")
    public String detail(@RequestBody DesensitizationVO desensitizationVO) throws Exception {
        Desensitization desensitization = BeanUtil.copyProperties(desensitizationVO
            , Desensitization.class);
        // updateById finds the row by the id carried inside the request body, so the body must
        // include the primary key; the path holds no id.
        baseService.updateById(desensitization);
        return "更新成功";
    }

    /**
     * 根据库名和表名，获取表的脱敏规则
     *
     * @param datasource 数据源
     * @param table 表名
     */
    @RequestMapping(value = "/desensitization", method = RequestMethod.GET)
    @Operation(summary = "更新脱敏规则", description = "更新脱敏规则")
    public DesensitizationVO getDesensitization(@RequestParam("datasource") String datasource,
        @RequestParam("table") String table) {
        // Both query parameters are required, and the record is found by the pair of data source
        // name and table name rather than by primary key. This GET shares the /desensitization
        // path with the POST and PUT handlers above, and only the HTTP method tells them apart.
        Desensitization desensitization = baseService.getByDsNameAndTableName(datasource, table);
        // Unlike detail, the conversion here goes through Hutool's BeanUtil instead of the model's
        // copyProperties method.
        return BeanUtil.copyProperties(desensitization, DesensitizationVO.class);
    }
}
