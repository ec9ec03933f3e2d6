/*
 * Serves admin endpoints for business message templates: fetching one by id as a VO and saving one
 * from a posted VO. Saving converts the VO to a DTO and hands it to the manager's saveOrUpdate.
 * Unlike the app and template controllers, this class evicts nothing from the server cache after a
 * save.
 */
package com.branovik.system.msg.controller;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.msg.manager.SysMsgBizTemplateManager;
import com.branovik.system.msg.mapstruct.SysMsgBizTemplateConvert;
import com.branovik.system.msg.model.SysMsgBizTemplate;
import com.branovik.system.msg.vo.SysMsgBizTemplateVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息业务模版控制器
 *
 */

@RestController
@RequestMapping("/system/sysMsgBizTemplates/v1")
@Tag(name = "消息业务模版控制器")
public class SysMsgBizTemplateController extends BaseController<SysMsgBizTemplateManager, SysMsgBizTemplate> {

    /**
     * Converter that turns the posted VO into the DTO the manager saves.
     */
    @Resource
    private SysMsgBizTemplateConvert convert;

    /**
     * 查询消息业务模版数据详情
     *
     * @param id 消息业务模版ID
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "消息业务模版数据详情", description = "消息业务模版数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true,in = ParameterIn.PATH)})
    public SysMsgBizTemplateVO detail(@PathVariable String id) throws Exception {
        SysMsgBizTemplate sysMsgBizTemplate = baseService.get(id);
        // No existence check is made here; a null result from get would fail on this copy call.
        return sysMsgBizTemplate.copyProperties(SysMsgBizTemplateVO.class);
    }


    @PostMapping("/createOrUpdate")
    @Operation(summary = "保存或更新接口", description = "保存或更新接口")
    public String  createOrUpdate(@RequestBody SysMsgBizTemplateVO sysMsgBizTemplateVO)  {
        // The same fixed success text is returned whether the manager inserts or updates; any
        // exception from saveOrUpdate propagates instead of reaching the response.
        baseService.saveOrUpdate(convert.toDTO(sysMsgBizTemplateVO));
        return "保存成功";
    }

}
