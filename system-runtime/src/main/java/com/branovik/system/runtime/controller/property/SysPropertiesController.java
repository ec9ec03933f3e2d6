/*
 * Exposes HTTP endpoints under /system/sysProperties/v1 for reading, saving and batch-deleting
 * system property records, each delegating to the inherited baseService, a SysPropertiesManager.
 * Reads come in three forms: detail returns the stored record, while getDecryptById and
 * getDecryptValueByAlias return values the manager produces through its decrypt methods. Saving
 * converts the validated request VO to the entity with a MapStruct converter before the manager
 * persists it, and drops the JetCache entry for that alias so later cached reads by alias fetch
 * the new value.
 */
package com.branovik.system.runtime.controller.property;

import cn.hutool.core.util.StrUtil;

import com.alicp.jetcache.anno.CacheInvalidate;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.property.manager.SysPropertiesManager;
import com.branovik.system.core.property.mapstruct.SysPropertiesConvert;
import com.branovik.system.core.property.model.SysProperties;
import com.branovik.system.core.property.vo.SysPropertiesVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统配置属性数据表控制器类
 */

@RestController
@RequestMapping("/system/sysProperties/v1")
@Tag(name = "系统配置属性控制器")
public class SysPropertiesController extends BaseController<SysPropertiesManager, SysProperties> {

    /**
     * MapStruct converter injected by the container; saveProperties uses it to turn the request VO
     * into the SysProperties entity the manager expects.
     */
    @Resource
    SysPropertiesConvert sysPropertiesConvert;

    @GetMapping("/detail/{id}")
    @Operation(summary = "系统配置属性数据详情", description = "系统配置属性数据详情")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysPropertiesVO detail(@PathVariable("id") String id) {
        // The record comes back as the entity type and is copied into a new SysPropertiesVO for
        // the response body.
        return baseService.get(id).copyProperties(SysPropertiesVO.class);
    }

    @GetMapping("/getDecryptById/{id}")
    @Operation(summary = "根据id获取实际value的sysproperties对象", description = "根据id获取实际value的sysproperties对象")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysPropertiesVO getDecryptById(@PathVariable("id") String id) throws Exception {
        // Same shape as detail, but reads through the manager's getDecryptById, whose checked
        // exception is declared here and propagates out of the handler.
        return baseService.getDecryptById(id).copyProperties(SysPropertiesVO.class);
    }

    @PostMapping(value = "properties", produces = "application/json; charset=utf-8")
    @Operation(summary = "保存系统属性信息", description = "保存系统属性信息")
    @CacheInvalidate(name = "base:sys:props:", key = "#sysPropertiesVo.alias")
    public String saveProperties(@RequestBody @Valid SysPropertiesVO sysPropertiesVo) throws Exception {
        // @Valid rejects the body before this line runs if bean constraints fail; the
        // @CacheInvalidate above clears the entry in the 'base:sys:props:' cache keyed by the VO's
        // alias, so saving alias "smtp.host" clears the cached value for "smtp.host".
        SysProperties sysProperties = sysPropertiesConvert.toDTO(sysPropertiesVo);
        baseService.saveProperties(sysProperties);
        return "保存成功";
    }

    @DeleteMapping(value = "properties", produces = "application/json; charset=utf-8")
    @Operation(summary = "批量删除系统属性记录", description = "批量删除系统属性记录")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.QUERY)
    })
    public String removeProperties(@RequestParam String ids) {
        // Splits the comma-separated query value, for example ids="a1,b2" becomes ["a1", "b2"], so
        // that one batch call removes every listed record.
        List<String> idList = StrUtil.split(ids,",");
        baseService.batchRemoveProperties(idList);
        return "删除系统属性成功";
    }

    @GetMapping(value = "getDecryptValueByAlias", produces = "application/json; charset=utf-8")
    @Operation(summary = "根据别名获取解密后的值", description = "根据别名获取解密后的值")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.QUERY)
    })
    public String getDecryptValueByAlias(@RequestParam String alias) throws Exception {
        // Returns the manager's decrypted string for the alias, taken from the query string,
        // directly as the response body.
        return baseService.getDecryptValueByAlias(alias);
    }
}
