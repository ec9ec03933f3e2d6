/*
 * Handles registration of monitored applications: the address in a posted ApplicationRegistration
 * is matched against the domains column. The manager then either marks the existing row active
 * with status 1 or inserts a new active row. The reply is a plain text message saying which of the
 * two happened.
 */
package com.branovik.system.apm.server.controller;

import cn.hutool.core.codec.PunyCode;
import cn.hutool.core.util.ObjUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.system.apm.core.model.ApplicationRegistration;
import com.branovik.system.apm.server.monitor.manager.SysMonitorApplicationManager;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;

import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Optional;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/system/v1"})
@Tag(name = "资源监控", description = "对系统资源进行监控，包括jvm信息、redis信息、服务器信息、接口调用信息与健康检查")
public class ApplicationsController {


  private final SysMonitorApplicationManager sysMonitorApplicationManager;

  public ApplicationsController(SysMonitorApplicationManager sysMonitorApplicationManager) {
    this.sysMonitorApplicationManager = sysMonitorApplicationManager;
  }

  @PostMapping({"/application"})
  public String application(@RequestBody ApplicationRegistration applicationRegistration) {
    // Matching is exact equality on domains, so the same application registered under a different
    // address string, such as one with a trailing slash, creates a second row.
    LambdaQueryWrapper<SysMonitorApplication> wrapper = Wrappers.<SysMonitorApplication>lambdaQuery().eq(SysMonitorApplication::getDomains, applicationRegistration.getAddress());
    SysMonitorApplication one = this.sysMonitorApplicationManager.getOne(wrapper);
    String message;
    // ObjUtil.isNotEmpty is false for null, so a missing row falls through to the create branch.
    if (ObjUtil.isNotEmpty(one)) {
      //如果存在，就把状态改为1
      one.setStatus(1);
      this.sysMonitorApplicationManager.update(one);
      message = "更新成功";
    } else {
      SysMonitorApplication sysMonitorApplication = new SysMonitorApplication();
      sysMonitorApplication.setStatus(1);
      // The Punycode form of the address serves as the alias and as the fallback name, so a
      // registration with a null name stores the same encoded address in both name and alias.
      String encode = PunyCode.encode(applicationRegistration.getAddress());
      sysMonitorApplication.setName(Optional.ofNullable(applicationRegistration.getName()).orElse(encode));
      sysMonitorApplication.setAlias(encode);
      sysMonitorApplication.setDomains(applicationRegistration.getAddress());
      this.sysMonitorApplicationManager.create(sysMonitorApplication);
      message = "创建成功";
    }
    // Returns the update-success text when a row existed and the create-success text when one was
    // inserted.
    return message;
  }
}
