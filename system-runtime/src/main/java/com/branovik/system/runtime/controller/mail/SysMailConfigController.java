/*
 * Serves one tenant's mailbox configuration. It returns a stored configuration by id or for the
 * caller's tenant, converted to SysMailConfigVO. It also tests whether a posted configuration can
 * connect. The tenant endpoint defaults to the current tenant from BaseContext and refuses any
 * other tenant. The connection test builds a MailClient straight from the request body without
 * persisting it.
 */
package com.branovik.system.runtime.controller.mail;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.mail.manager.SysMailConfigManager;
import com.branovik.system.core.mail.model.SysMailConfig;
import com.branovik.system.core.mail.vo.SysMailConfigVO;
import com.branovik.system.mail.client.MailClient;
import com.branovik.system.mail.client.MailClientBuilder;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.Optional;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 邮箱配置 控制器
 * </p>
 */
@RestController
@RequestMapping("/system/sysMailConfigs/v1")
@Tag(name="邮箱配置控制器")
public class SysMailConfigController  extends BaseController<SysMailConfigManager, SysMailConfig> {
    /**
     * Provides the current tenant id that getMailConfig defaults to and compares against.
     */
    @Resource
    BaseContext baseContext;

    @GetMapping(value = "/detail/{id}")
    @Operation(summary = "邮箱配置数据详情", description = "邮箱配置数据详情")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH),
    })
    public SysMailConfigVO detail(@PathVariable String id){
        // The caller receives the VO copy made by copyProperties rather than the entity itself.
        return  baseService.get(id).copyProperties(SysMailConfigVO.class);
    }

    @GetMapping(value = "/getMailConfig")
    @Operation(summary = "获取邮箱配置", description = "获取邮箱配置")
    @Parameters({
        @Parameter(name = "tenantId", description = "租户id", in = ParameterIn.QUERY),
    })
    public SysMailConfigVO getMailConfig(@RequestParam(required = false) Optional<String> tenantId) throws Exception {
        // An absent or empty tenantId falls back to the caller's tenant. With no parameter and a
        // current tenant "t1", the target becomes "t1". Passing "t2" keeps "t2", which the next
        // check rejects.
        String targetTenantId = StrUtil.isEmpty(tenantId.orElse(null)) ? baseContext.getCurrentTenantId() : tenantId.get();
        // The parameter can therefore only name the caller's own tenant, and any other value fails
        // before the manager is queried.
        if (!StrUtil.equals(targetTenantId, baseContext.getCurrentTenantId())) {
            throw new BaseException("无权查看其他租户的邮箱配置");
        }
        SysMailConfig sysMailConfig = baseService.getMailConfig(targetTenantId);

        // Stays null when the tenant has no configuration, so the client gets an empty result
        // rather than an error.
        SysMailConfigVO sysMailConfigVO  = null;
        if(sysMailConfig != null){
            sysMailConfigVO = sysMailConfig.copyProperties(SysMailConfigVO.class);
        }
        return sysMailConfigVO;
    }

    @PostMapping(value="/testConnect")
    @Operation(summary = "测试连接", description = "测试连接")
    public Boolean testConnect( @RequestBody SysMailConfig sysMailConfig) throws Exception{

        // The client is built from the posted fields alone, so an unsaved configuration can be
        // tested.
        MailClientBuilder builder = new MailClientBuilder(sysMailConfig);
        MailClient client = builder.build();
        boolean connect = client.isConnect();
        // A failed connection is reported by throwing rather than returning false, so a normal
        // return always carries true.
        if(!connect){
            throw new BaseException("邮箱连接失败");
        }
        return true;
    }
}
