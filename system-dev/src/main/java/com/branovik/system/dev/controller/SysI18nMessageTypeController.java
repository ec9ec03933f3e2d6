/*
 * Exposes a detail lookup for supported language types under /system/sysI18nMessageTypes/v1,
 * backed by the type manager that the message controller also uses for its ordering.
 */
package com.branovik.system.dev.controller;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.i18n.manager.SysI18nMessageTypeManager;
import com.branovik.system.core.i18n.model.SysI18nMessageType;
import com.branovik.system.core.i18n.vo.SysI18nMessageTypeVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/sysI18nMessageTypes/v1")
@Tag(name = "国际化资源支持的语言类型控制器")
public class SysI18nMessageTypeController extends BaseController<SysI18nMessageTypeManager, SysI18nMessageType> {

    /**
     * 国际化资源支持的语言类型数据详情
     * @param id id
     * @return SysI18nMessageTypeVO
     * @throws Exception Exception
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "国际化资源支持的语言类型数据详情", description = "国际化资源支持的语言类型数据详情")
    @Parameters({@Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysI18nMessageTypeVO detail(@PathVariable String id) throws Exception {
        // Fetches the language type by primary key and copies its properties into a
        // SysI18nMessageTypeVO, so the response carries only the VO's fields.
        return baseService.get(id).copyProperties(SysI18nMessageTypeVO.class);
    }

}
