/*
 * Enriches a SendMsgDTO before it is sent. It fills in receiver and sender user details from
 * PlatformUserService when those are absent. Then, when a strategy is registered under the context
 * code, it replaces the account list with the ids returned by the user-service client. Spring
 * collects the strategies into a map keyed by bean name, so codes 4-4, 4-5 and 4-6 select the
 * DingTalk, WeChatWork and FlyBook lookups. Any other code leaves the users list unchanged.
 */
package com.branovik.system.msg.server.pretreatment.link.convert;

import cn.hutool.core.collection.CollUtil;

import com.branovik.system.msg.server.enums.UniteEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.service.PlatformUserService;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;
import com.branovik.uc.feign.client.restful.UserFeignClient;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 必要的数据加工
 * 1. 手机账号转平台id
 */
@Service
public class PlatformAccountConvert implements MessageLink<SendMsgDTO> {

    @Autowired
    private Map<String, UserByAccount> strategyMap;
    @Autowired
    private PlatformUserService platformUserService;

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        // 1. 账号转化为平台用户信息
        SendMsgDTO sendMsgDto = context.getProcessModel();

        // The list is read before any replacement, so the receiver lookup and the converter below
        // both work on the original accounts.
        List<String> users = sendMsgDto.getUsers();

        // 1.1 填充平台用户信息
        if (CollUtil.isEmpty(sendMsgDto.getReceiverUsers())) {
            // The list is filled only when it is null or empty, so receiver details the caller
            // already supplied are kept.
            sendMsgDto.setReceiverUsers(platformUserService.getUsers(users));
        }
        if (sendMsgDto.getSendUser() == null) {
            // Sender details are looked up from sendAccount only when no sender is already set.
            sendMsgDto.setSendUser(platformUserService.getUser(sendMsgDto.getSendAccount()));
        }

        // 2. 账号转化为uc平台id
        UserByAccount userByAccount = strategyMap.get(context.getCode());

        // A code with no registered strategy leaves users as given. For example, code 4-5 selects
        // WechatUserByAccount, which converts the accounts using the WeChatWork key.
        if (userByAccount != null) {
            sendMsgDto.setUsers(userByAccount.convert(users));
        }

        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成手机号转换平台 ID");
    } 

    /**
     * Strategy contract: converts a list of accounts into the user ids for one platform.
     */
    public interface UserByAccount {

        List<String> convert(List<String> users);
    }

    @Component("4-4")
    public static class DingUserByAccount implements UserByAccount {

        @Resource
        private UserFeignClient userFeignClient;

        @Override
        public List<String> convert(List<String> users) {
            return userFeignClient.getByUserAccounts(users,UniteEnum.DingTalk.getKey());
        }
    }

    @Component("4-5")
    public static class WechatUserByAccount implements UserByAccount {

        @Resource
        private UserFeignClient userFeignClient;

        @Override
        public List<String> convert(List<String> users) {
            return userFeignClient.getByUserAccounts(users,UniteEnum.WeChatWork.getKey());
        }
    }

    @Component("4-6")
    public static class FeishuUserByAccount implements UserByAccount {

        @Resource
        private UserFeignClient userFeignClient;

        @Override
        public List<String> convert(List<String> users) {
            return userFeignClient.getByUserAccounts(users,UniteEnum.FlyBook.getKey());
        }
    }
}
