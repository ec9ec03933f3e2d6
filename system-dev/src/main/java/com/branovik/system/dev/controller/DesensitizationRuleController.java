/*
 * Provides REST endpoints under /system/desensitization/rules/v1 for desensitization rules, backed
 * by the inherited DesensitizationRuleManager. Single-record reads, creates and updates follow the
 * same VO-to-entity copy pattern with Hutool's BeanUtil. A batch lookup takes a comma-separated id
 * string and returns the matching rules as VOs. Create and update reply with fixed confirmation
 * strings.
 */
package com.branovik.system.dev.controller;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.desensitization.manager.DesensitizationRuleManager;
import com.branovik.system.core.desensitization.model.DesensitizationRule;
import com.branovik.system.core.desensitization.vo.DesensitizationRuleVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 脱敏规则控制器
 */
@RestController
@RequestMapping("/system/desensitization/rules/v1")
@Tag(name = "脱敏规则控制器")
public class DesensitizationRuleController
    extends BaseController<DesensitizationRuleManager, DesensitizationRule> {

    /**
     * 获取模型实体详情数据
     *
     * @return 模型实体详情数据
     */
    @GetMapping("/rule/{id}")
    @Operation(summary = "脱敏规则数据详情", description = "脱敏规则数据详情")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true,
            in = ParameterIn.PATH)
    })
    public DesensitizationRuleVO detail(@PathVariable String id) throws Exception {
        // Fetches the rule by the primary key in the path.
        DesensitizationRule desensitizationRule = baseService.get(id);
        // Copies the rule's matching properties into a new VO for the response.
        return desensitizationRule.copyProperties(DesensitizationRuleVO.class);
    }

    /**
     * 创建脱敏规则
     *
     * @param desensitizationRuleVO 脱敏规则VO
     * @return 结果
     */
    @PostMapping("/rule")
    @Operation(summary = "创建脱敏规则", description = "创建脱敏规则")
    public String create(@RequestBody DesensitizationRuleVO desensitizationRuleVO) {
        // Builds a new entity from VO properties with the same names; fields the VO lacks stay at
        // their defaults.
        DesensitizationRule desensitizationRule = BeanUtil.copyProperties(
            desensitizationRuleVO, DesensitizationRule.class);
        baseService.create(desensitizationRule);
        return "创建成功";
    }

    /**
     * 更新模型实体数据
     *
     * @return 结果
     */
    @PutMapping("/rule")
    @Operation(summary = "更新脱敏规则", description = "更新脱敏规则")
    public String detail(@RequestBody DesensitizationRuleVO desensitizationRuleVO)
        throws Exception {
        DesensitizationRule desensitizationRule = BeanUtil.copyProperties(
            desensitizationRuleVO, DesensitizationRule.class);
        // The row to change is chosen by the id inside the body, which the caller must supply.
        baseService.updateById(desensitizationRule);
        return "更新成功";
    }

    /**
     * 根据ids获取规则
     *
     * @param ids 规则ids
     */
    @PostMapping(value = "/getRules/ByIds")
    @Operation(summary = "根据ids获取规则", description = "根据ids获取规则")
    public List<DesensitizationRuleVO> getRulesByIds(@RequestParam String ids) {
        // Splits the id string on commas. For example, "7,8,9" becomes ["7","8","9"] and "7,8,"
        // becomes ["7","8"], because split drops trailing empty strings, while "" yields one empty
        // id. List.of accepts these because split never yields null elements. The entities
        // listByIds returns are then copied one by one into VOs.
        return BeanUtil.copyToList(baseService.listByIds(List.of(ids.split(","))),
            DesensitizationRuleVO.class);
    }
}
