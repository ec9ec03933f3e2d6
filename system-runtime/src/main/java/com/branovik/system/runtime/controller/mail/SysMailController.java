/*
 * Routes external-mail operations straight to SysMailManager: sync, detail, batch delete, reply,
 * send, mark as read and per-mailbox counts. The controller holds no state and performs no
 * ownership or validation checks of its own. Every result, message and exception comes from the
 * manager, and checked exceptions propagate unchanged.
 */
package com.branovik.system.runtime.controller.mail;

import cn.hutool.core.collection.ListUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.mail.dto.EmailSumDto;
import com.branovik.system.core.mail.manager.SysMailManager;
import com.branovik.system.core.mail.model.SysMail;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 外部邮件 控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/system/mail/v1/")
@Tag(name="外部邮件")
public class SysMailController extends BaseController<SysMailManager, SysMail> {
    @PostMapping(value="sync", produces = "application/json; charset=utf-8")
    @Operation(summary = "邮箱同步处理", description = "邮箱同步处理")
    @Parameters({
        @Parameter(name = "id", description = "邮箱id", required = true, in = ParameterIn.QUERY),
    })
    public String sync(@RequestParam  String id) throws Exception{
        // The success text is returned only after sync finishes without throwing; any failure
        // propagates as an exception.
        baseService.sync(id);
        return "同步成功";
    }

    /**
     * Replaces the inherited getById so this route returns the manager's getDetail result instead
     * of a plain record lookup.
     */
    @Override
    @GetMapping(value="/{id}", produces = "application/json; charset=utf-8")
    @Operation(summary = "获取外部邮件明细页面", description = "获取外部邮件明细页面")
    @Parameters({
        @Parameter(name = "id", description = "邮箱id", required = true, in = ParameterIn.PATH),
    })
    public SysMail getById( @PathVariable String id){
        return baseService.getDetail(id);
    }

    @DeleteMapping(value="mails", produces = "application/json; charset=utf-8")
    @Operation(summary = "批量删除外部邮件记录", description = "批量删除外部邮件记录")
    @Parameters({
        @Parameter(name = "mail", description = "邮件", required = true, in = ParameterIn.QUERY),
    })
    public CommonResult<String> remove(@RequestParam  String type, @RequestParam String... ids) throws Exception{
        return baseService.removeMail(type,  ListUtil.of(ids));
    }

    @PostMapping(value="reply", produces = "application/json; charset=utf-8")
    @Operation(summary = "回复邮件", description = "回复邮件")
    @Parameters({
        @Parameter(name = "mail", description = "邮件", required = true, in = ParameterIn.QUERY),
    })
    public SysMail reply(  @RequestParam  String id){
        // Only the id parameter is read. The returned SysMail is whatever the manager builds as
        // the reply to that mail.
        return baseService.getMailReply(id);
    }

    @RequestMapping(value="send", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @Operation(summary = "添加或更新邮件", description = "添加或更新邮件")
    @Parameters({
        @Parameter(name = "mail", description = "邮件", required = true, in = ParameterIn.DEFAULT),
    })
    public CommonResult<String> send(@RequestBody SysMail mail) throws Exception {
        // The whole mail arrives as a JSON body, and the manager's result, including its success
        // flag and message, is passed back unchanged.
        return baseService.send(mail);
    }

    @PostMapping(value = "read")
    @Operation(summary = "邮件变成已读", description = "邮件变成已读")
    @Parameters({
        @Parameter(name = "id", description = "邮件id", required = true, in = ParameterIn.QUERY)
    })
    public void isRead(@RequestParam String id) {
        // Returns no body, so a caller sees success only as the absence of an error.
        baseService.read(id);
    }

    @GetMapping(value = "getMailSum")
    @Operation(summary = "获取邮件数量", description = "获取邮件数量")
    @Parameters({
        @Parameter(name = "emailSetId", description = "邮箱设置id", required = true, in = ParameterIn.QUERY),
    })
    public EmailSumDto getMailSum(@RequestParam String emailSetId) {
        // Counts are computed per mailbox setting id and returned in the manager's EmailSumDto.
        return baseService.getMailSum(emailSetId);
    }
}
