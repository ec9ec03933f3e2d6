/*
 * Handles a user's mail contacts through three endpoints. One checks whether a contact exists for
 * an address. One saves a contact, assigning the current user to new records. One pages through
 * contacts restricted to the current user. All three delegate to SysMailLinkmanManager. The
 * current user comes from AuthenticationContextUtil.
 */
package com.branovik.system.runtime.controller.mail;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.mail.manager.SysMailLinkmanManager;
import com.branovik.system.core.mail.model.SysMailLinkman;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 外部邮件联系人 控制器
 * </p>
 */
@RestController
@RequestMapping("/system/mail/linkman/v1/")
@Tag(name="外部邮件联系人")
public class SysMailLinkmanController extends BaseController<SysMailLinkmanManager, SysMailLinkman> {
    @GetMapping(value = "linkmen")
    @Operation(summary = "通过邮箱地址查询联系人信息", description = "通过邮箱地址查询联系人信息")
    @Parameters({
        @Parameter(name = "address", description = "邮箱地址", required = true, in = ParameterIn.QUERY),
    })
    public CommonResult<String> getLinkMan(@RequestParam String address) {
        // The contact itself is never returned. The value is a code: "1" when a contact exists for
        // the address and "2" when none does. Both results carry the success flag true, so callers
        // must read the value, not the flag.
        SysMailLinkman mailLinkman = baseService.findLinkMan(address);
        if (mailLinkman != null) {
            return new CommonResult<>(true, "1");
        }
        return new CommonResult<>(true, "2");
    }

    @PostMapping(value = "save")
    @Operation(summary = "保存外部邮件最近联系信息", description = "保存外部邮件最近联系信息")
    @Parameters({
        @Parameter(name = "mailLinkman", description = "邮件联系人信息", required = true, in = ParameterIn.DEFAULT),
    })
    public String save(@RequestBody SysMailLinkman mailLinkman) {
        // Only a record without an id has its owner set here. On an update, whatever userId the
        // body carries is passed on as sent.
        if (StrUtil.isEmpty(mailLinkman.getId())) {
            mailLinkman.setUserId(AuthenticationContextUtil.getCurrentUserId());
        }
        // The response text is fixed, so it reports success whether the manager created or updated
        // the record.
        baseService.createOrUpdate(mailLinkman);
        return "保存联系人信息成功";
    }

    @PostMapping(value = "/queryByCurrentUser",  produces = "application/json; charset=utf-8")
    @Operation(summary = "查询当前用户联系人")
    public PageList<SysMailLinkman> queryByCurrentUser(@RequestBody @Valid QueryFilter<SysMailLinkman> queryFilter) {
        // This condition is added after the client's own filters, so results are always narrowed
        // to rows whose USER_ID_ column equals the current user, whatever the client sends.
        queryFilter.addFilter("USER_ID_", AuthenticationContextUtil.getCurrentUserId(), QueryOP.EQUAL);
        return baseService.query(queryFilter);
    }
}
