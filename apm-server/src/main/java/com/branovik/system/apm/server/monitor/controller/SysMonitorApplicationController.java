package com.branovik.system.apm.server.monitor.controller;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.apm.server.monitor.manager.SysMonitorApplicationManager;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre> 
 * 描述：sys_monitor_application控制器
 * </pre>
 */
@RestController
@RequestMapping(value = "/system/monitor/applications/v1")
@Tag(name = "sys_monitor_application控制器")
public class SysMonitorApplicationController extends BaseController<SysMonitorApplicationManager, SysMonitorApplication> {
}
