/*
 * Replaces each phone number in users with that platform's user id. The channel type chooses a
 * token, taken from the cache manager with the app configuration for DingTalk, WeChat Work or
 * Feishu, plus a lookup function that calls that platform's client once per number. Any other
 * channel keeps the numbers unchanged.
 */
package com.branovik.system.msg.server.pretreatment.link.convert;

import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.client.ding.DingClient;
import com.branovik.system.msg.server.client.feishu.FeiShuClient;
import com.branovik.system.msg.server.client.wechat.WeChatClient;
import com.branovik.system.msg.server.enums.ChannelTypeEnum;
import com.branovik.system.msg.server.model.app.DingApp;
import com.branovik.system.msg.server.model.app.FeiShuApp;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

import java.util.function.Function;

import org.springframework.stereotype.Service;

/**
 * 手机号转平台用户ID：通过钉钉、企业微信、飞书的接口按手机号查出平台的 userid
 */
@Service
public class Phone2UserIdConvert implements MessageLink<SendMsgDTO> {

    @Resource
    private ServerCacheManager serverCacheManager;
    @Resource
    private DingClient dingClient;
    @Resource
    private WeChatClient weChatClient;
    @Resource
    private FeiShuClient feiShuClient;

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        String appConfig = sendMsgDto.getAppConfig();
        // The token is fetched once, when the function is built, and every lookup in the stream
        // below reuses it.
        Function<String, String> toUserId = switch (ChannelTypeEnum.getInstanceByCode(sendMsgDto.getChannelType())) {
            case DING -> {
                String token = serverCacheManager.getDingToken(JSONUtil.toBean(appConfig, DingApp.class), sendMsgDto);
                yield mobile -> dingClient.getUserIdByMobile(token, mobile, sendMsgDto);
            }
            case WECHAT -> {
                // This calls getWeChatAccessToken, a different cache-manager method from the
                // getWeChatToken that WeChatHandler uses for sending.
                String token = serverCacheManager.getWeChatAccessToken(JSONUtil.toBean(appConfig, WeChatApp.class), sendMsgDto);
                yield mobile -> weChatClient.getUserIdByMobile(token, mobile, sendMsgDto);
            }
            case FEI_SHU -> {
                String token = serverCacheManager.getFeiShuToken(JSONUtil.toBean(appConfig, FeiShuApp.class), sendMsgDto);
                yield mobile -> feiShuClient.getUserIdByMobile(token, mobile, sendMsgDto);
            }
            // Channels with no lookup map each entry to itself.
            default -> mobile -> mobile;
        };
        // Order is preserved, so the nth user id belongs to the nth phone number. toList returns
        // an unmodifiable list.
        sendMsgDto.setUsers(sendMsgDto.getUsers().stream().map(toUserId).toList());
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成手机号转换平台 ID");
    }
}
