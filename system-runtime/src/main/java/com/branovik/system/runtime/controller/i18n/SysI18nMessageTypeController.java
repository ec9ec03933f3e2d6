/*
 * Manages the language types that message resources may use. It adds a uniqueness check on the
 * type value before create and update, and reuses the inherited manager for lookups and deletes.
 * Both checks use hutool Assert, which throws IllegalArgumentException with the type filled into
 * the message's {} placeholder, so a duplicate stops before the inherited write runs.
 */
package com.branovik.system.runtime.controller.i18n;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.i18n.manager.SysI18nMessageTypeManager;
import com.branovik.system.core.i18n.model.SysI18nMessageType;
import com.branovik.system.core.i18n.vo.SysI18nMessageTypeVO;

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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/sysI18nMessageTypes/v1")
@Tag(name = "国际化资源支持的语言类型控制器")
public class SysI18nMessageTypeController extends BaseController<SysI18nMessageTypeManager, SysI18nMessageType> {


    @GetMapping("/detail/{id}")
    @Operation(summary = "国际化资源支持的语言类型数据详情", description = "国际化资源支持的语言类型数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysI18nMessageTypeVO detail(@PathVariable String id) throws Exception {
        // Looks the record up by primary key and copies its properties into a new view object.
        return baseService.get(id).copyProperties(SysI18nMessageTypeVO.class);
    }


    @Override
    @PostMapping
    @Operation(summary = "添加实体的接口")
    public ResponseInfoEnums create(@RequestBody SysI18nMessageType t) {
        SysI18nMessageType sysI18nMessageType = baseService.getByType(t.getType());
        // Any existing record with the same type blocks the create.
        Assert.isNull(sysI18nMessageType, "语种【{}】已存在", t.getType());
        return super.create(t);
    }

    @Override
    @PutMapping
    @Operation(summary = "更新实体")
    public ResponseInfoEnums updateById(@RequestBody SysI18nMessageType t) {
        SysI18nMessageType sysI18nMessageType = baseService.getByType(t.getType());
        // An existing match is allowed only when it is the record being updated. Example: updating
        // id 5 to type en passes when en belongs to id 5 or to no record, and fails when it
        // belongs to id 7.
        Assert.isTrue(sysI18nMessageType == null || StrUtil.equals(sysI18nMessageType.getId(), t.getId()), "语种【{}】已存在", t.getType());
        return super.updateById(t);
    }

    @DeleteMapping(value = "/{id}")
    @Operation(summary = "根据id删除")
    @Parameter(name = "id", description = "实体id", in = ParameterIn.PATH)
    public ResponseInfoEnums deleteById(@PathVariable String id) {
        // Wraps the single id in a one-element list so single and batch deletes share one manager
        // call.
        return baseService.deleteByIds(ListUtil.of(id)) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    @DeleteMapping
    @Operation(summary = "根据id集合批量删除")
    @Parameter(name = "ids", description = "实体集合", in = ParameterIn.QUERY)
    public ResponseInfoEnums deleteByIds(@RequestParam String... ids) {
        // Spring binds repeated or comma-separated ids query parameters into the varargs array
        // before it is turned into a list.
        return baseService.deleteByIds(Arrays.asList(ids)) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

}
