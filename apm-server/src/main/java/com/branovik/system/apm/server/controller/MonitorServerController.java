/*
 * Exposes read-only GET endpoints under /system/monitor/v1/info. Each one hands the call straight
 * to MonitorService and returns the result unchanged, so collection, aggregation and error
 * handling all live in the service. The per-category endpoints return lists, while /all returns a
 * single TotalInfo.
 */
package com.branovik.system.apm.server.controller;

import com.branovik.system.apm.core.model.HttpExchangeInfo;
import com.branovik.system.apm.server.monitor.model.TotalInfo;
import com.branovik.system.apm.server.monitor.response.HealthResponse;
import com.branovik.system.apm.server.monitor.response.JvmInfoResponse;
import com.branovik.system.apm.server.monitor.response.RedisInfoResponse;
import com.branovik.system.apm.server.monitor.response.ServerInfoResponse;
import com.branovik.system.apm.server.services.MonitorService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/system/monitor/v1/info"})
@Tag(name = "资源监控", description = "对系统资源进行监控，包括jvm信息、redis信息、服务器信息、接口调用信息与健康检查")
public class MonitorServerController {


  private final MonitorService monitorService;

  public MonitorServerController(MonitorService monitorService) {
    this.monitorService = monitorService;
  }

  @GetMapping({"/all"})
  public TotalInfo all() {
    // Combined view; what it contains and how it is assembled is decided entirely by
    // MonitorService.
    return this.monitorService.getTotalInfo();
  }

  @GetMapping({"/health"})
  @Operation(summary = "健康检查")
  public List<HealthResponse> health() {
    return this.monitorService.getHealth();
  }

  @GetMapping({"/jvm"})
  @Operation(summary = "jvm信息")
  public List<JvmInfoResponse> jvm() {
    return this.monitorService.getJvmInfo();
  }

  @GetMapping({"/server"})
  @Operation(summary = "服务器信息")
  public List<ServerInfoResponse> server() {
    return this.monitorService.getServerInfo();
  }

  @GetMapping({"/redis"})
  @Operation(summary = "redis信息")
  public List<RedisInfoResponse> redis() {
    return this.monitorService.getRedisInfo();
  }

  @GetMapping({"/httpexchanges"})
  @Operation(summary = "接口调用信息")
  public List<HttpExchangeInfo> httpexchanges() {
    // Returns HttpExchangeInfo items from the core model package rather than a server response
    // class.
    return this.monitorService.getHttpExchangeInfo();
  }
}
