/*
 * Serves admin endpoints for message templates: reading one by id and saving one from a posted VO.
 * After a save that carries an id, the template's entry in the server cache is evicted, so code
 * that reads templates through that cache picks up the edited content instead of the old copy.
 * Reads here go to the manager, not to the cache.
 */
package com.branovik.system.msg.controller;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.msg.manager.SysMsgTemplateManager;
import com.branovik.system.msg.mapstruct.SysMsgTemplateConvert;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.vo.SysMsgTemplateVO;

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
 * 消息模板控制器
 *
 */

@RestController
@RequestMapping("/system/sysMsgTemplates/v1")
@Tag(name = "消息模板控制器")
public class SysMsgTemplateController extends BaseController<SysMsgTemplateManager, SysMsgTemplate> {

    /**
     * Turns the posted VO into the DTO that saveOrUpdate expects.
     */
    @Resource
    SysMsgTemplateConvert convert;

    /**
     * Shared server cache; this controller only ever removes template entries from it.
     */
    @Resource
    ServerCacheManager serverCacheManager;

    /**
     * 查询消息模板数据详情
     *
     * @param id 消息模板ID
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "消息模板数据详情", description = "消息模板数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysMsgTemplateVO detail(@PathVariable String id) throws Exception {
        // No existence check is made here; a null result from get would fail on the copy call
        // below.
        SysMsgTemplate sysMsgTemplate = baseService.get(id);
        return sysMsgTemplate.copyProperties(SysMsgTemplateVO.class);
    }


    @PostMapping("/createOrUpdate")
    @Operation(summary = "保存或更新接口", description = "保存或更新接口")
    public String createOrUpdate(@RequestBody SysMsgTemplateVO sysMsgTemplateVO) {
        baseService.saveOrUpdate(convert.toDTO(sysMsgTemplateVO));
        // isNotEmpty rejects null and "", so a new template posted without an id skips eviction,
        // while an edit of id "7" clears the cache under "7". The clear follows the save, so
        // anything reloading the entry afterwards sees the stored template.
        if (StrUtil.isNotEmpty(sysMsgTemplateVO.getId())) {
            serverCacheManager.clearTemplateCache(sysMsgTemplateVO.getId());
        }
        return "保存成功";
    }

}
