/*
 * Fills the WeChat text-card request parameters for a send request. It sets the message type,
 * extracts a link from the HTML content, wraps that link in an authorize URL built from the app
 * config, and nests the title, a plain-text description and that URL under the card key. All of
 * this is written in place into the DTO's parameter map, so nothing is returned.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat.strategy;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.constant.WechatConstant;
import com.branovik.system.msg.server.enums.MessageTypeEnum;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ParamStrategy;
import com.branovik.system.msg.server.util.HtmlUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("wechat-5-5")
public class TextCardParamStrategy implements ParamStrategy {

    private static final Logger logger = LoggerFactory.getLogger(TextCardParamStrategy.class);

    @Override
    public void paramCheck(SendMsgDTO sendMsgDto) throws Exception {
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        paramMap.put(WechatConstant.PARAM_MSG_TYPE, MessageTypeEnum.WECHAT_TEXT_CARD.getMsgType());
        String url = HtmlUtil.getUrl(sendMsgDto.getContent());
        // The message type is already written before this check, so content without a link leaves
        // the map partly filled when the exception is thrown.
        if (StrUtil.isEmpty(url)) {
            throw new MessageException(sendMsgDto, "消息内容中不存在URL超链接!");
        }
        WeChatApp weChatApp = JSONUtil.toBean(sendMsgDto.getAppConfig(), WeChatApp.class);
        // The extracted link, URL-encoded, becomes the redirect_uri of the WeChat OAuth authorize
        // URL, with corpid and agentid read from the app config JSON.
        url = String.format(WechatConstant.OPEN_AUTHORIZE_URL, weChatApp.getCorpid(), URLEncoder.encode(url, StandardCharsets.UTF_8), weChatApp.getAgentid());
        Map<String, Object> content = new HashMap<>();
        content.put(WechatConstant.CARD_PARAM_TITLE, sendMsgDto.getSubject());
        // The link is read from the raw content above, while the description gets the same content
        // with its HTML tags removed.
        content.put(WechatConstant.CARD_PARAM_DESCRIPTION, HtmlUtil.takeOutHtmlTag(sendMsgDto.getContent()));
        content.put(WechatConstant.CARD_PARAM_URL, url);
        paramMap.put(WechatConstant.CARD_PARAM_TEXT, content);
    }
}
