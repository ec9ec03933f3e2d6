/*
 * Manages xxl-job executor groups over REST on top of BaseController. Deletes, creates and updates
 * go through the XxlJobGroupManager in baseService, while loading one group reads XxlJobGroupDao
 * directly. Create and update turn the manager's ReturnT result into an exception when its code is
 * not the success code. Like the job code controller, this one exists only when
 * base.xxl-job.in-memory is true.
 */
package com.branovik.system.runtime.controller.xxljob;

import cn.hutool.core.lang.Assert;

import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.service.XxlJobGroupManager;
import com.xxl.job.core.biz.model.ReturnT;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * xxl_job_group控制器
 *
 *
 */
@RestController
@RequestMapping({"/system/xxlJobGroups/v1"})
@Tag(name = "xxl_job_group控制器")
@ConditionalOnProperty(name = "base.xxl-job.in-memory", havingValue = "true", matchIfMissing = false)
public class XxlJobGroupController extends BaseController<XxlJobGroupManager, XxlJobGroup> {


    // Used only by loadById, which goes straight to the DAO instead of the manager.
    @Resource
    XxlJobGroupDao xxlJobGroupDao;

    /**
     * 根据id删除
     */
    @DeleteMapping(value = "group/{id}")
    @Operation(summary = "删除执行器", description = "删除执行器")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH),
    })
    public ResponseInfoEnums deleteById(@PathVariable Long id) {
        // Delegates removal to the manager and then reports success with no further check, so any
        // failure must arrive as an exception.
        baseService.removeJobGroup(id);
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    /**
     * 根据id集合批量删除实体
     */
    @DeleteMapping("/groups")
    @Operation(summary = "根据id集合批量删除")
    @Parameter(name = "ids", description = "实体集合", in = ParameterIn.QUERY)
    public ResponseInfoEnums deleteByIds(@RequestParam Long... ids) {
        // The ids arrive as repeated or comma-separated query parameters bound to the varargs
        // array. They are passed to the manager in a single call.
        baseService.removeJobGroups(ids);
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    /**
     * 保存数据
     */
    @PostMapping
    @Override
    @Operation(summary = "保存执行器", description = "保存执行器")
    public ResponseInfoEnums create(@RequestBody XxlJobGroup xxlJobGroup) {
        ReturnT<String> result = baseService.saveGroup(xxlJobGroup);
        // Hutool's Assert.isTrue throws IllegalArgumentException carrying the result message when
        // the code differs from ReturnT.SUCCESS_CODE. A failed save therefore never returns
        // SUCCESS_OPTION.
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    /**
     * 更新数据
     */
    @PutMapping
    @Operation(summary = "更新执行器", description = "更新执行器")
    @Override
    public ResponseInfoEnums updateById(@RequestBody XxlJobGroup xxlJobGroup) {
        ReturnT<String> result = baseService.updateGroup(xxlJobGroup);
        // Same check as in create: a non-success code becomes an IllegalArgumentException carrying
        // the manager's message.
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return ResponseInfoEnums.SUCCESS_OPTION;
    }

    /**
     * 注册节点
     *
     */
    @GetMapping(value = "/load/{id}")
    @Operation(summary = "注册节点", description = "注册节点")
    @Parameters( @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH))
    public XxlJobGroup loadById(@PathVariable Integer id) {
        // Returns whatever the DAO loads, and this method makes no not-found check.
        return xxlJobGroupDao.load(id);
    }

}
