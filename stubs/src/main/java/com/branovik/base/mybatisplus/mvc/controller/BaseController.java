package com.branovik.base.mybatisplus.mvc.controller;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's CRUD controller base: the endpoints every subclass inherits.
 */
public abstract class BaseController<M extends BaseManager<T>, T> {

    @Autowired
    protected M baseService;

    @PostMapping("")
    @Operation(summary = "添加")
    public ResponseInfoEnums create(@RequestBody T t) {
        baseService.create(t);
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    @PutMapping("")
    @Operation(summary = "更新")
    public ResponseInfoEnums updateById(@RequestBody T t) {
        return baseService.updateById(t) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    @GetMapping("/{id}")
    @Operation(summary = "按主键读取")
    public T getById(@PathVariable String id) {
        return baseService.get(id);
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "按主键删除")
    public ResponseInfoEnums deleteById(@PathVariable String id) {
        return baseService.removeById(id) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    @DeleteMapping("")
    @Operation(summary = "按主键批量删除")
    public ResponseInfoEnums deleteByIds(@RequestParam String... ids) {
        return baseService.removeByIds(Arrays.asList(ids)) ? ResponseInfoEnums.SUCCESS_OPTION : ResponseInfoEnums.FAIL_OPTION;
    }

    @PostMapping(value = "/query", produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "分页查询")
    public PageList<T> query(@RequestBody QueryFilter<T> queryFilter) {
        return baseService.query(queryFilter);
    }
}
