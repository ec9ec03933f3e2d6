/*
 * Provides detail, create and update endpoints for system watermarks on top of BaseController.
 * Each endpoint delegates to the scope-aware methods of the WatermarkManager held in baseService.
 * Create and update share the same handling of database unique-key failures. They turn a
 * DuplicateKeyException into a BaseException whose message depends on whether the violated key is
 * the alias.
 */
package com.branovik.system.runtime.controller.watermark;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.property.manager.WatermarkManager;
import com.branovik.system.core.property.model.Watermark;
import com.branovik.system.core.property.vo.WatermarkVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统水印
 *
 *
 */
@RestController
@RequestMapping({"/system/watermarks/v1"})
@Tag(name = "系统水印控制器")
public class WatermarkController extends BaseController<WatermarkManager, Watermark> {

    /**
     * 数据详情
     */
    @GetMapping(value = "/watermark/{id}")
    @Operation(summary = "系统水印数据详情", description = "系统水印数据详情")
    @Parameters( @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH))
    public WatermarkVO detail(@PathVariable String id) throws Exception {
        // Returns the view object from the manager's scope-aware lookup, and any exception it
        // throws propagates.
        return baseService.getWithScope(id);
    }

    /**
     * 保存数据
     */
    @PostMapping(value = "/watermark")
    @Operation(summary = "系统水印数据详情", description = "系统水印数据详情")
    public String create(@RequestBody WatermarkVO watermarkVO ) {
        try{
            baseService.createWithScope(watermarkVO);
            return "创建成功";
        }
        catch(DuplicateKeyException e){
            // The alias-specific message is chosen only when the driver message contains both the
            // 'Duplicate entry' text and the key name 'alias'. For example, Duplicate entry 'x'
            // for key 'alias' matches. Any other key or wording gets the generic constraint
            // message.
            String message = e.getMessage();
            if(message.contains("Duplicate entry") && message.contains("for key 'alias'")){
                throw new BaseException("系统水印别名已存在，请更换一个别名");
            }
            // Every other unique-key violation also ends in a BaseException, so callers never
            // receive the raw DuplicateKeyException.
            throw new BaseException("数据库约束异常，请检查别名是否重复");

        }
    }

    /**
     * 更新数据
     */
    @PutMapping(value = "/watermark")
    @Operation(summary = "系统水印数据详情", description = "系统水印数据详情")
    public String update(@RequestBody WatermarkVO watermarkVO ) {
        try{
            baseService.updateWithScope(watermarkVO);
            return "更新成功";
        }
        catch(DuplicateKeyException e){
            // Same mapping as in create, so the two blocks must be changed together.
            String message = e.getMessage();
            if(message.contains("Duplicate entry") && message.contains("for key 'alias'")){
                throw new BaseException("系统水印别名已存在，请更换一个别名");
            }
            throw new BaseException("数据库约束异常，请检查别名是否重复");

        }
    }

}
