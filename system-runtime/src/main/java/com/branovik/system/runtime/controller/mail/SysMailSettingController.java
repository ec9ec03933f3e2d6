/*
 * Manages each user's external mail account settings: save, connection test, default selection,
 * protocol lookup, listing and paged query for the current user, and deletion. Incoming
 * SysMailSettingVO bodies are copied into SysMailSetting entities with BeanUtil before they reach
 * SysMailSettingManager. The current user id comes from BaseContext, except in
 * getCurrentUserMails, which reads AuthenticationContextUtil. In both save and test, an absent
 * isOriginPwd is treated as false.
 */
package com.branovik.system.runtime.controller.mail;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.annotation.Logger;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.mail.manager.SysMailSettingManager;
import com.branovik.system.core.mail.model.SysMailSetting;
import com.branovik.system.core.mail.vo.SysMailSettingVO;
import com.branovik.system.mail.client.model.MailSetting;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.List;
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
 * 外部邮件设置 控制器
 * </p>
 */
@RestController
@RequestMapping("/system/mail/setting/v1/")
@Tag(name="外部邮件设置")
public class SysMailSettingController extends BaseController<SysMailSettingManager, SysMailSetting> {
    /**
     * Injected through the framework's Logger annotation, and used only to record failed
     * connection tests.
     */
    @Logger
    org.slf4j.Logger logger;

    /**
     * Source of the current user id for saving, choosing a default and querying by owner.
     */
    @Resource
    BaseContext baseContext;

    @PostMapping(value = "save")
    @Operation(summary = "保存外部邮件用户设置信息", description = "保存外部邮件用户设置信息")
    @Parameters({
        @Parameter(name = "isOriginPwd", description = "是否原始密码", required = true, in = ParameterIn.QUERY),
    })
    public String save(@RequestBody @Valid SysMailSettingVO mailSetting, @RequestParam Optional<Boolean> isOriginPwd) throws Exception {
        // The VO is copied into an entity, a missing isOriginPwd becomes false, and the current
        // user id is passed as a separate argument.
        baseService.saveSetting(BeanUtil.copyProperties(mailSetting, SysMailSetting.class), isOriginPwd.orElse(false), baseContext.getCurrentUserId());
        return "保存成功";
    }

    @PostMapping(value = "test")
    @Operation(summary = "测试接收/发送 服务器连接情况", description = "测试接收/发送 服务器连接情况")
    @Parameters({
        @Parameter(name = "isOriginPwd", description = "是否原始密码", in = ParameterIn.QUERY),
        @Parameter(name = "mailSetting", description = "邮箱设置", in = ParameterIn.DEFAULT)
    })
    public CommonResult<String> test(@RequestParam Optional<Boolean> isOriginPwd, @RequestBody SysMailSettingVO mailSetting) throws Exception {
        // The copy is made once and serves both to read the id and as the unsaved setting to test.
        SysMailSetting setting = BeanUtil.copyProperties(mailSetting, SysMailSetting.class);
        try {
            // A setting that has an id is tested by that id, so the manager works from the stored
            // record. A setting without an id is tested from the posted fields. isOriginPwd is
            // passed either way.
            if (StrUtil.isNotEmpty(setting.getId())) {
                baseService.testConnection(setting.getId(), isOriginPwd.orElse(false));
            } else {
                baseService.testConnection(setting, isOriginPwd.orElse(false));
            }
        } catch (BaseException e) {
            logger.error("邮箱连接异常", e);
            return CommonResult.error().value(e.getMessage());
        }
        // Reached only when testConnection returns without throwing.
        return CommonResult.ok().value("测试成功");
    }

    @PostMapping(value = "default")
    @Operation(summary = "设置默认配置", description = "设置默认配置")
    @Parameters({
        @Parameter(name = "id", description = "邮件设置id", required = true, in = ParameterIn.QUERY)
    })
    public String setDefault(@RequestParam String id) throws Exception {
        // Both the chosen id and the current user id go to the manager, which applies the default.
        baseService.setDefault(id, baseContext.getCurrentUserId());
        return "设置成功!";
    }

    @GetMapping(value = "setting/{id}/protocol",  produces = "application/json; charset=utf-8")
    @Operation(summary = "获取邮件接收服务器类型的json数据", description = "获取邮件接收服务器类型的json数据")
    @Parameters({
        @Parameter(name = "mail", description = "邮件", required = true, in = ParameterIn.QUERY),
    })
    public String getProtocol(@PathVariable String id) {
        // The stored SysMailSetting is read through the MailSetting type. An unknown id yields
        // null instead of an error.
        MailSetting mailSetting = baseService.get(id);
        return mailSetting == null ? null : mailSetting.getProtocol();
    }

    @GetMapping(value = "getCurrentUserMails")
    @Operation(summary = "获取当前用户所有邮箱配置", description = "获取当前用户所有邮箱配置")
    public List<SysMailSetting> getCurrentUserMails() {
        // Returns every setting for the current user in one list, with no paging.
        return baseService.getMailByUserId(AuthenticationContextUtil.getCurrentUserId());
    }

    @PostMapping(value = "/queryByCurrentUser",  produces = "application/json; charset=utf-8")
    @Operation(summary = "分页查询结果")
    public PageList<SysMailSetting> queryByCurrentUser(@RequestBody @Valid QueryFilter<SysMailSetting> queryFilter) {
        // Unlike the contact query, the owner id is added as the named parameter OWNER_ID_ through
        // addParams rather than as a filter condition. Any owner restriction therefore depends on
        // the query using that parameter.
        queryFilter.addParams("OWNER_ID_", baseContext.getCurrentUserId());
        return baseService.query(queryFilter);
    }

    @GetMapping(value = "/deleteMailSetting",  produces = "application/json; charset=utf-8")
    @Operation(summary = "删除邮箱设置")
    public String deleteMailSetting(@RequestParam String... ids) {
        baseService.deleteMailSetting(ids);
        return "删除成功";
    }
}
