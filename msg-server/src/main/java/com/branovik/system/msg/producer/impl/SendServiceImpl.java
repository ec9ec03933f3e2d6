/*
 * Turns one send request into one or more SendMsgDTO messages and runs each through a processing
 * chain. send picks the subject and content source, which is either a cached business template
 * found by key or the caller's custom template. It then expands the request into one request per
 * template id. sendOne builds the DTO, checks the template and its app against the cache, fills
 * placeholders, and calls sendMsg. retry bumps the retry counters and reruns sendMsg on an
 * existing DTO, and any chain failure is saved as a failed record and rethrown.
 */
package com.branovik.system.msg.producer.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.core.utils.ParserUtil;
import com.branovik.system.msg.manager.SysMsgRecordManager;
import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.model.SysMsgBizTemplate;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.producer.SendService;
import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.constant.TraceIdConstant;
import com.branovik.system.msg.server.enums.ChannelTypeEnum;
import com.branovik.system.msg.server.enums.StatusEnum;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.BizTemplateDTO;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.LinkHandler;
import com.branovik.system.msg.server.util.IpUtils;
import com.branovik.system.msg.server.util.MdcUtils;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;
import com.branovik.system.msg.server.util.ThreadLocalUtils;
import com.branovik.system.msg.vo.SendRequestVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Description: 消息推送实现类
 * </p>
 */
@Service
public class SendServiceImpl implements SendService {

    private static final Logger logger = LoggerFactory.getLogger(SendServiceImpl.class);

    @Resource
    ServerCacheManager serverCacheManager;

    @Resource
    private LinkHandler linkHandler;

    @Resource
    private SysMsgRecordManager sysMsgRecordManager;


    @Override
    public String send(SendRequestVO sendRequestVO) {
        // 先判断 templateBizKey 和 customTemplateDTO，不允许同时为空
        if (StrUtil.isEmpty(sendRequestVO.getTemplateBizKey()) && sendRequestVO.getCustomTemplateDTO() == null) {
            // This check runs before any cache lookup, so a request carrying neither source fails
            // immediately.
            throw new MessageException("业务消息模板和自定义模版数据不能同时为空");
        }
        // 业务消息模版数据
        BizTemplateDTO bizTemplateDTO = new BizTemplateDTO();
        // 发送消息列表
        List<SendRequestVO> sendRequestVOList = new ArrayList<>();

        // 判断是否已经传入了消息模板 KEY
        // 消息模板 KEY 未传入，使用自定义模版数据
        if (StrUtil.isEmpty(sendRequestVO.getTemplateBizKey())) {
            // The earlier check guarantees the custom template is non-null in this branch.
            bizTemplateDTO = sendRequestVO.getCustomTemplateDTO();
        }
        // 消息模板 KEY 已传入，校验是否非法 Key
        else {
            // A null result from the cache means the key is unknown.
            SysMsgBizTemplate bizTemplate = serverCacheManager.getTemplateBiz(sendRequestVO.getTemplateBizKey());
            if (Objects.isNull(bizTemplate)) {
                logger.error("传入的消息模板 KEY 非法，请输入正确的 templateBizKey：{}", sendRequestVO.getTemplateBizKey());
                throw new MessageException("传入的消息模板 KEY 非法，请输入正确的 templateBizKey");
            }
            bizTemplateDTO.setSubject(bizTemplate.getSubject());
            // HTML wins over plain text. For example, html "" with plain "Hi" gives htmlFlag false
            // and content "Hi".
            bizTemplateDTO.setHtmlFlag(StrUtil.isNotEmpty(bizTemplate.getHtml()));
            bizTemplateDTO.setContent(bizTemplateDTO.getHtmlFlag() ? bizTemplate.getHtml() : bizTemplate.getPlain());
        }

        // 判断是否传入了消息模板 ID
        // 消息模板 ID 已传入，直接按该模板推送
        if (StrUtil.isNotEmpty(sendRequestVO.getTemplateId())) {
            // An explicit template id sends exactly one message and ignores channelTypes.
            sendRequestVOList.add(sendRequestVO);
        }
        //  消息模板 ID 未传入，按推送渠道进行推送
        else {
            // 发送渠道不为空，按多渠道进行推送
            if (CollUtil.isNotEmpty(sendRequestVO.getChannelTypes())) {
                sendRequestVO.getChannelTypes().forEach(item -> {
                    // Each channel gets its own copy, so setting its template id does not change
                    // the other requests.
                    SendRequestVO tempRequestVO = BeanUtil.copyProperties(sendRequestVO, SendRequestVO.class);
                    // Each channel value's toString() becomes the template id. For example,
                    // channels [1, 2] yield two requests with template ids "1" and "2".
                    tempRequestVO.setTemplateId(item.toString());
                    sendRequestVOList.add(tempRequestVO);
                });
            } else {
                // 发送渠道为空，按默认站内信渠道推送
                sendRequestVO.setTemplateId(ChannelTypeEnum.INNER.getCode().toString());
                sendRequestVOList.add(sendRequestVO);
            }
        }

        // A lambda cannot assign a local variable, so an AtomicReference holds the result. It ends
        // as the last message's trace id.
        AtomicReference<String> traceId = new AtomicReference<>("");
        // 完成消息事件发送
        BizTemplateDTO finalBizTemplateDTO = bizTemplateDTO;
        // Requests are sent in list order. An exception stops the remaining requests, but the ones
        // already sent stay sent.
        sendRequestVOList.forEach(item -> traceId.set(sendOne(item, finalBizTemplateDTO)));
        return traceId.get();

    }


    /**
     * 发送消息
     *
     * @param sendRequestVO  请求参数
     * @param bizTemplateDTO 业务消息模版数据
     * @return TraceId
     */
    private String sendOne(SendRequestVO sendRequestVO, BizTemplateDTO bizTemplateDTO) {
        SendMsgDTO sendMsgDto = new SendMsgDTO();
        // The DTO is registered in the thread-local before its fields are filled, so later readers
        // see the same instance as it is completed.
        ThreadLocalUtils.setSendTaskDto(sendMsgDto);
        //获取基础数据信息
        sendMsgDto.setTemplateId(sendRequestVO.getTemplateId());
        sendMsgDto.setParamMap(sendRequestVO.getParamMap());
        // The trace id is taken from the current thread's MDC.
        sendMsgDto.setTraceId(MdcUtils.get(TraceIdConstant.TRACE_ID));
        sendMsgDto.setClientIp(IpUtils.getClientIp());
        sendMsgDto.setUsers(sendRequestVO.getUsers());
        // A value of 0 marks a first attempt, and retry() sets it to 1.
        sendMsgDto.setRetried(0);
        sendMsgDto.setRetry(sendRequestVO.getRetry());
        sendMsgDto.setVars(sendRequestVO.getVars());
        sendMsgDto.setToCC(sendRequestVO.getToCC());
        sendMsgDto.setToBCC(sendRequestVO.getToBCC());

        sendMsgDto.setSendAccount(sendRequestVO.getSendAccount());
        // 未指定发送人时，使用当前登录用户账号作为消息发送人
        if (StrUtil.isEmpty(sendRequestVO.getSendAccount()) && StrUtil.isNotEmpty(AuthenticationContextUtil.getCurrentUserAccout())) {
            // The logged-in user's account is used only when the request names no sender and that
            // account is non-empty.
            sendMsgDto.setSendAccount(AuthenticationContextUtil.getCurrentUserAccout());
        }

        // 记录消息生命周期信息日志
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "服务端接收到接入方推送消息");

        // 从缓存获取模板
        SysMsgTemplate template = serverCacheManager.getTemplate(sendRequestVO.getTemplateId());

        // 判断模板是否存在
        if (Objects.isNull(template)) {
            logger.error("传入的模板 ID 非法，请输入正确的 templateId，主体信息：{}", sendMsgDto);
            // The exception carries the partly built DTO for context.
            throw new MessageException(sendMsgDto, "传入的模板 ID 非法，请输入正确的 templateId");
        }
        sendMsgDto.setMsgTemplate(template);

        // 消息模版
        if (Objects.isNull(bizTemplateDTO)) {
            // Without business template data, the template's own subject and content are used, and
            // an htmlFlag of 1 means HTML.
            sendMsgDto.setSubject(template.getSubject());
            sendMsgDto.setContent(template.getContent());
            sendMsgDto.setHtmlFlag(template.getHtmlFlag() == 1);
        } else {
            sendMsgDto.setSubject(bizTemplateDTO.getSubject());
            sendMsgDto.setContent(bizTemplateDTO.getContent());
            sendMsgDto.setHtmlFlag(bizTemplateDTO.getHtmlFlag());
        }

        // Placeholders in the subject are filled from vars, and an empty subject is left
        // unchanged.
        if (StrUtil.isNotEmpty(sendMsgDto.getSubject())) {
            // 获取消息模板替换后的内容
            String subject = ParserUtil.replaceWithMap(sendMsgDto.getSubject(), sendMsgDto.getVars());
            sendMsgDto.setSubject(subject);
        }
        // The content is treated the same way as the subject.
        if (StrUtil.isNotEmpty(sendMsgDto.getContent())) {
            // 获取消息模板替换后的内容
            String content = ParserUtil.replaceWithMap(sendMsgDto.getContent(), sendMsgDto.getVars());
            sendMsgDto.setContent(content);
        }

        //把模板中的扩展参数赋给paramMap
        if (StrUtil.isNotEmpty(template.getTemplateExtend())) {
            // If the extension JSON fails to parse, the error is only logged and paramMap keeps
            // the request's values.
            try {
                // the template's values are defaults: keys of the request's own paramMap win
                Map<String, Object> paramMap = JsonUtil.toMap(template.getTemplateExtend());
                // For example, template {"a":1,"b":2} merged with request {"b":3} gives
                // {"a":1,"b":3}. A null request map adds nothing.
                paramMap.putAll(MapUtil.emptyIfNull(sendMsgDto.getParamMap()));
                sendMsgDto.setParamMap(paramMap);
            } catch (Exception e) {
                logger.error("扩展参数转换异常！", e);
            }
        }

        //发送范围、接收者类型、发送渠道、消息类型
        sendMsgDto.setPushRange(template.getPushRange());
        // These routing fields are set before the status check, so any exception thrown below
        // carries them.
        sendMsgDto.setUsersType(template.getUsersType());
        sendMsgDto.setChannelType(template.getChannelType());
        sendMsgDto.setMessageType(template.getMessageType());

        //模板已停用则抛出异常
        if (StatusEnum.OFF.getStatus().equals(template.getStatus())) {
            // A disabled template is rejected even though its content has already been prepared.
            logger.error("此模板已禁用，再次使用请启用此模板，主体信息：{}", sendMsgDto);
            throw new MessageException(sendMsgDto, "此模板已禁用，再次使用请启用此模板");
        }

        // 记录消息生命周期信息日志
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成消息模板检测");

        // 非站内信渠道需校验模板关联的应用
        if (!ChannelTypeEnum.isInner(template.getChannelType())) {
            // 模板关联应用ID是否存在，如果不存在则直接抛异常
            if (StrUtil.isEmpty(template.getAppId())) {
                // An empty app id is treated as a missing app.
                logger.error("未获取到模板所关联的应用，请检查关联的应用是否存在，主体信息：{}", sendMsgDto);
                throw new MessageException(sendMsgDto, "未获取到模板所关联的应用，请检查关联的应用是否存在");
            }
            // appId and appConfig are set only for channels other than inner.
            sendMsgDto.setAppId(template.getAppId());
            //获取当前模板关联的应用
            SysMsgApp app = serverCacheManager.getApp(template.getAppId());
            // The app must be present in the cache.
            if (Objects.isNull(app)) {
                logger.error("未获取到模板所关联的应用，请检查关联的应用是否存在，主体信息：{}", sendMsgDto);
                throw new MessageException(sendMsgDto, "未获取到模板所关联的应用，请检查关联的应用是否存在");
            }
            //应用已停用则抛出异常
            if (StatusEnum.OFF.getStatus().equals(app.getStatus())) {
                // A disabled app blocks sending on every non-inner template linked to it.
                logger.error("模板关联的应用为禁用状态，再次使用请启用，主体信息：{}", sendMsgDto);
                throw new MessageException(sendMsgDto, "模板关联的应用为禁用状态，再次使用请启用");
            }
            //当前模板所关联应用的扩展参数
            sendMsgDto.setAppConfig(app.getAppConfig());
        }

        // 记录消息生命周期信息日志
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成消息模板关联应用检测");
        // Reaching this point means the template and, where required, its app passed all checks.
        return sendMsg(sendMsgDto);
    }

    /**
     * 重试
     *
     * @param sendMsgDto 主体
     * @return TraceId
     */
    @Override
    public String retry(SendMsgDTO sendMsgDto) {
        // The DTO is marked as retried and then sent without checking the template or app again.
        sendMsgDto.setRetried(1);
        // A null retry count is treated as 0, so it becomes 1. A count of 2 becomes 3.
        if (sendMsgDto.getRetry() == null) {
            sendMsgDto.setRetry(1);
        } else {
            sendMsgDto.setRetry(1 + sendMsgDto.getRetry());
        }
        return sendMsg(sendMsgDto);
    }


    private String sendMsg(SendMsgDTO sendMsgDto) {
        // The code joins usersType and channelType, so usersType 1 and channelType 2 give "1-2". A
        // null part appears as "null".
        String code = sendMsgDto.getUsersType() + "-" + sendMsgDto.getChannelType();
        //设置好 code 和最终需要处理的模型
        LinkContext<SendMsgDTO> context = new LinkContext<>();
        context.setCode(code);
        context.setProcessModel(sendMsgDto);
        try {
            // No record is saved here on success.
            linkHandler.process(context);
        } catch (RuntimeException e) {
            // 处理链中的失败（如平台拒绝应用凭证、查不到手机号）也记为发送失败
            sysMsgRecordManager.saveMessageRecord(sendMsgDto, StatusEnum.OFF, e.getMessage());
            throw e;
        }
        // This is the trace id set in sendOne, or the one the DTO already held when retrying.
        return sendMsgDto.getTraceId();
    }


}
