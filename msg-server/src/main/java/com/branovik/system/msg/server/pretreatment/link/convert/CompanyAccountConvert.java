/*
 * Turns company accounts into channel addresses. Receiver and sender records are filled first.
 * users is then overwritten with mail addresses for the mail channel, or with phone numbers for
 * every channel except inner, which keeps the accounts.
 */
package com.branovik.system.msg.server.pretreatment.link.convert;

import com.branovik.system.msg.server.enums.ChannelTypeEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.service.PlatformUserService;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 公司账号转换：填充接收人和发送人信息，并按渠道把账号换成手机号（短信、钉钉、企微、飞书）或邮箱（邮件）
 */
@Service
public class CompanyAccountConvert implements MessageLink<SendMsgDTO> {

    @Resource
    private PlatformUserService platformUserService;

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        List<String> accounts = sendMsgDto.getUsers();
        // Receivers are looked up from the original accounts before users is replaced, so the
        // records match accounts, not addresses.
        sendMsgDto.setReceiverUsers(platformUserService.getUsers(accounts));
        // A sender already set by the caller is kept; only a missing one is looked up by
        // sendAccount.
        if (sendMsgDto.getSendUser() == null) {
            sendMsgDto.setSendUser(platformUserService.getUser(sendMsgDto.getSendAccount()));
        }
        // Only MAIL and INNER are singled out; every other channel code, including ones this enum
        // lookup resolves unexpectedly, falls to the phone branch.
        ChannelTypeEnum channel = ChannelTypeEnum.getInstanceByCode(sendMsgDto.getChannelType());
        if (channel == ChannelTypeEnum.MAIL) {
            sendMsgDto.setUsers(platformUserService.getMails(accounts));
        } else if (channel != ChannelTypeEnum.INNER) {
            sendMsgDto.setUsers(platformUserService.getPhones(accounts));
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成公司账号转换");
    }
}
