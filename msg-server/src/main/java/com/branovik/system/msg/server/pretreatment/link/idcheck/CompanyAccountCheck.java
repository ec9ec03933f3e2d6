/*
 * Rejects a message whose recipient accounts are empty or include any account the platform user
 * service does not return. The missing accounts are named in the exception.
 */
package com.branovik.system.msg.server.pretreatment.link.idcheck;

import cn.hutool.core.collection.CollUtil;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.PlatformUserDTO;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.service.PlatformUserService;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 公司账号校验：接收人不能为空，且每个账号都是平台用户
 */
@Service
public class CompanyAccountCheck implements MessageLink<SendMsgDTO> {

    @Resource
    private PlatformUserService platformUserService;

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        List<String> users = sendMsgDto.getUsers();
        if (CollUtil.isEmpty(users)) {
            throw new MessageException(sendMsgDto, "接收人账号不能为空");
        }
        // Accounts come back from one batch lookup and are compared by userAccount. List.contains
        // uses equals, so the match is exact and case-sensitive.
        List<String> known = platformUserService.getUsers(users).stream().map(PlatformUserDTO::getUserAccount).toList();
        // For example, users [a, b, c] with known [a, c] gives unknown [b]. A duplicate unknown
        // account appears once per occurrence.
        List<String> unknown = users.stream().filter(account -> !known.contains(account)).toList();
        if (!unknown.isEmpty()) {
            throw new MessageException(sendMsgDto, "接收人账号不存在：" + unknown);
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成公司账号检查");
    }
}
