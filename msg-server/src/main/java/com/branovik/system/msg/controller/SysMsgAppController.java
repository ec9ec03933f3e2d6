/*
 * Serves admin endpoints for channel application records: reading one by id, listing the apps of a
 * channel type, and saving one. The save path writes through the manager and then evicts that
 * application's entry from the server cache, so lookups that go through the cache do not keep
 * serving the old settings. Reads here go straight to the manager and never consult the cache.
 */
package com.branovik.system.msg.controller;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.msg.manager.SysMsgAppManager;
import com.branovik.system.msg.mapstruct.SysMsgAppConvert;
import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.vo.SysMsgAppVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 渠道应用信息控制器
 *
 */

@RestController
@RequestMapping("/system/sysMsgApps/v1")
@Tag(name = "渠道应用信息控制器")
public class SysMsgAppController extends BaseController<SysMsgAppManager, SysMsgApp> {

    /**
     * Converts the posted VO into the DTO that the manager's saveOrUpdate takes.
     */
    @Resource
    SysMsgAppConvert sysMsgAppConvert;

    @Resource
    ServerCacheManager serverCacheManager;

    /**
     * 查询渠道应用信息数据详情
     *
     * @param id 渠道应用信息ID
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "渠道应用信息数据详情", description = "渠道应用信息数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysMsgAppVO detail(@PathVariable String id) throws Exception {
        // No existence check is made here; a null result from get would fail on the copy call
        // below.
        SysMsgApp sysMsgApp = baseService.get(id);
        return sysMsgApp.copyProperties(SysMsgAppVO.class);
    }

    /**
     * 查询渠道配置应用列表
     *
     * @param type 渠道类型
     */
    @GetMapping("/apps/{type}")
    @Operation(summary = "根据渠道类型获取应用列表", description = "根据渠道类型获取应用列表")
    @Parameters({
            @Parameter(name = "type", description = "渠道类型", required = true, in = ParameterIn.PATH)})
    public List<SysMsgAppVO> getAppsByType(@PathVariable Integer type) throws Exception {
        // The path segment must parse as an Integer, or Spring rejects the request before this
        // call.
        return baseService.getAppsByType(type);
    }


    @PostMapping("/createOrUpdate")
    @Operation(summary = "保存或更新接口", description = "保存或更新接口")
    public String createOrUpdate(@RequestBody SysMsgAppVO sysMsgAppVO)  {
        baseService.saveOrUpdate(sysMsgAppConvert.toDTO(sysMsgAppVO));
        // StrUtil.isNotEmpty is false for null and "", so a create posted without an id skips
        // eviction, while an update with id "42" clears the cache entry for "42". The clear comes
        // after the save, so anything reloading the entry afterwards reads the stored row.
        if (StrUtil.isNotEmpty(sysMsgAppVO.getId())) {
            serverCacheManager.clearAppCache(sysMsgAppVO.getId());
        }
        return "保存成功";
    }
}
