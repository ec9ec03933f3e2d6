/*
 * REST endpoints under /portal/app/v1/ for external-app configuration records, each delegating to
 * the manager held in baseService. Reads return the manager's list directly, writes wrap their
 * outcome in CommonResult, and generateMenuUrl turns its query parameters into a BaseUrlEnum
 * before asking the manager to build a login URL.
 */
package com.branovik.system.controller;

import cn.hutool.core.collection.CollUtil;

import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.controller.BaseController;
import com.branovik.base.exception.BaseException;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.StringUtil;
import com.branovik.system.enums.BaseUrlEnum;
import com.branovik.system.manager.PortalSysExternalAppManager;
import com.branovik.system.model.PortalSysExternalApp;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * 描述： 应用配置表控制器
 *
 */
@RestController
@RequestMapping("/portal/app/v1/")
@Api(tags ="第三方集成应用控制器")
@ApiGroup(group = "group_portal")
public class PortalSysExternalAppController extends BaseController<PortalSysExternalAppManager, PortalSysExternalApp> {

	
	@GetMapping("/getByUnitId")
	@ApiOperation(value = "根据关联的外部ID获取应用配置表数据详情", httpMethod = "GET", notes = "根据关联的外部ID获取应用配置表数据详情")
	public List<PortalSysExternalApp> getByUnitId(
			@ApiParam(name = "unitId", value = "外部ID", required = true)  @RequestParam(required=true) String unitId) throws Exception{
		
		// The list is returned without a CommonResult wrapper, so the client receives a bare JSON
		// array.
		return baseService.getByUnitId(unitId);
	}
	
	@PostMapping("/saveOrUpdate")
	@ApiOperation(value = "批量保存应用列表", httpMethod = "GET", notes = "批量保存应用列表")
	public CommonResult<Boolean> saveByUnitId(
			@ApiParam(name = "appList", value = "应用列表", required = true) @RequestBody List<PortalSysExternalApp> appList ) throws Exception{
		
		// A null or empty body is rejected before any write, so the failure surfaces as a
		// BaseException rather than as a false result.
		if(CollUtil.isEmpty(appList)) {
			throw new BaseException("应用列表不能为空！");
		}
		boolean result = baseService.saveOrUpdateBatch(appList);
		return CommonResult.ok().value(result);
	}
	@PostMapping("/save")
	@ApiOperation(value = "新增,更新应用配置表数据", httpMethod = "POST", notes = "新增,更新应用配置表数据")
	public CommonResult<String> save(
			@ApiParam(name = "PortalSysExternalApp", value = "应用配置表对象", required = true) @RequestBody PortalSysExternalApp portalSysExternalApp)
			throws Exception {
		String resultMsg = null;
		// A blank id is treated as a new record; only the reply text depends on this check,
		// because createOrUpdate is called the same way in both cases.
		if (StringUtil.isEmpty(portalSysExternalApp.getId())) {
			resultMsg = "添加应用配置表成功";
		} else {
			resultMsg = "更新应用配置表成功";
		}
		baseService.createOrUpdate(portalSysExternalApp);
		return CommonResult.ok().message(resultMsg);
	}
	
	/**
	 *  生成应用菜单url
	 */
	@RequestMapping(value = "generateMenuUrl", method = RequestMethod.GET, produces = {"application/json; charset=utf-8"})
	@ApiOperation(value = "生成应用菜单url", httpMethod = "GET", notes = "生成应用菜单url")
	public CommonResult<String> generateMenuUrl(
			@ApiParam(name = "id", value = "主键") @RequestParam String id,
			@ApiParam(name = "corpId", value = "第三方企业ID") @RequestParam(required = false) String corpId,
			@ApiParam(name = "baseUrl", value = "本系统地址") @RequestParam(required = false) String baseUrl,
			@ApiParam(name = "baseUrlType", value = "首页地址类型，mobile-移动端首页；pc-PC端首页") @RequestParam(required = false) String baseUrlType) throws Exception {
		// A missing type defaults to mobile; any other text must match "pc" or "mobile" exactly,
		// or fromValue throws IllegalArgumentException, for example on "PC".
		if (StringUtil.isEmpty(baseUrlType)) {
			baseUrlType = BaseUrlEnum.MOBILE.value();
		}
		String url = baseService.generateMenuUrl(id, corpId, baseUrl, BaseUrlEnum.fromValue(baseUrlType));
		// The result carries a success flag of true and an empty message, with the generated URL
		// as its value.
		return new CommonResult<String>(true, "", url);
	}

}
