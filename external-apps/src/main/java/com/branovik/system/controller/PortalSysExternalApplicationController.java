/*
 * Exposes REST endpoints under the portalSysExternalApplication v1 path for external applications,
 * delegating to the inherited baseService manager. One endpoint finds the default application for
 * an integration ID with a two-column query. The other endpoint either creates a record or updates
 * one, depending on whether the body carries an id. Failures during saving come back as an
 * unsuccessful CommonResult instead of an exception.
 */
package com.branovik.system.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.branovik.base.controller.BaseController;
import com.branovik.base.exception.BaseException;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.system.model.PortalSysExternalApplication;
import com.branovik.system.persistence.manager.PortalSysExternalApplicationManager;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * PortalSysExternalApplication 控制层
 */
@RestController
@RequestMapping("/portalSysExternalApplication/v1/")
public class PortalSysExternalApplicationController extends BaseController<PortalSysExternalApplicationManager, PortalSysExternalApplication> {

    /**
     * Description:通过集成ID获取默认应用
     */
    @RequestMapping(value = "getDefaultAgent", method = RequestMethod.GET, produces = "application/json; charset=utf-8")
    @ApiOperation(value = "通过集成ID获取默认应用", httpMethod = "GET", notes = "通过集成ID获取默认应用")
    public CommonResult<PortalSysExternalApplication> getDefaultAgent(@ApiParam(name = "uniteId", value = "集成ID") @RequestParam String uniteId) throws Exception {
        QueryWrapper<PortalSysExternalApplication> queryWrapper = new QueryWrapper();
        // Both conditions are ANDed, so only the row of this integration that is flagged as
        // default is matched.
        queryWrapper.eq("UNITE_ID_", uniteId);
        queryWrapper.eq("IS_DEFAULT_", 1);
        PortalSysExternalApplication one = baseService.getOne(queryWrapper);
        // The success flag is true even when no row matched, so callers must check the returned
        // data themselves.
        return new CommonResult(true, "获取成功", one);
    }

    /**
     * Description:保存其他应用
     */
    @PostMapping(value = "save", produces = "application/json; charset=utf-8")
    @ApiOperation(value = "保存其他应用", httpMethod = "POST", notes = "保存保存其他应用")
    public CommonResult<String> save(@ApiParam(name = "sysExternalUnite", value = "其他应用") @RequestBody PortalSysExternalApplication application) throws Exception {
        CommonResult<String> resultMsg = null;
        String id = application.getId();
        try {
            // An empty id marks a new record; any other id is treated as an existing row to
            // update.
            if (StringUtil.isEmpty(id)) {
                // Alias uniqueness is checked only on create, before inserting, so two new records
                // cannot share an alias; the update branch skips this check.
                PortalSysExternalApplication one = baseService.getByAlias(application.getAlias());
                if (BeanUtils.isNotEmpty(one)) {
                    // This exception is caught below, so the caller gets a failure result whose
                    // message ends with the duplicate-alias text.
                    throw new BaseException("集成别名【" + application.getAlias() + "】已存在");
                }
                baseService.create(application);
                resultMsg = new CommonResult(true, "添加成功");
            } else {
                baseService.update(application);
                resultMsg = new CommonResult(true, "更新成功");
            }
        } catch (Exception e) {
            // Every exception, from the alias check, create or update, becomes success=false with
            // its message appended, so the request itself completes normally.
            resultMsg = new CommonResult(false, "保存失败:" + e.getMessage());
        }
        return resultMsg;
    }
}
