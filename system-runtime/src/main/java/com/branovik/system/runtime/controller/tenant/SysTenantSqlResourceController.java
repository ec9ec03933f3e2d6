/*
 * Serves the system service's tenant initialisation SQL over HTTP. A GET with a database type
 * loads the DDL and DML resources for that type through SqlResourceUtil, then labels the result
 * with the service name before returning it.
 */
package com.branovik.system.runtime.controller.tenant;

import com.branovik.base.core.tenant.model.TenantSqlResource;
import com.branovik.base.ddl.util.SqlResourceUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 获取系统租户sql资源
 */
@RestController
@RequestMapping({"/system/tenant/resource/v1"})
@Tag(name = "获取租户初始化资源接口")
public class SysTenantSqlResourceController {

    @GetMapping("/sql")
    @Operation(summary = "获取租户初始化sql信息", description = "获取租户初始化sql信息")
    public TenantSqlResource getServiceInitSqlResource(@RequestParam String dbType) throws IOException {
        // Any IOException raised while reading the SQL resources leaves the handler unchanged.
        TenantSqlResource tenantSqlResource = SqlResourceUtil.getDdlDmlResources(dbType);
        tenantSqlResource.setServiceName("系统服务");
        return tenantSqlResource;
    }
}
