/*
 * Writes send lifecycle log lines prefixed by the request's trace id, template id and channel
 * type, so one send can be followed by its traceId across steps. Overloads without a request read
 * it from ThreadLocalUtils for the current thread. Every method shares the one formatter.
 */
package com.branovik.system.msg.server.util;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息生命周期链路日志，按 traceId 记录每个环节
 */
public class MessageLinkTraceUtils {

    private static final Logger logger = LoggerFactory.getLogger(MessageLinkTraceUtils.class);

    private MessageLinkTraceUtils() {
    }

    /**
     * Used for info and error lines alike. For example, traceId t1, templateId 9, channelType 5
     * and message ok give [traceId:t1][templateId:9][channelType:5] ok, while a null request
     * leaves the message bare.
     */
    public static String formatMessageLifecycleErrorLogMsg(SendMsgDTO sendMsgDto, String message) {
        if (sendMsgDto == null) {
            return message;
        }
        return String.format("[traceId:%s][templateId:%s][channelType:%s] %s", sendMsgDto.getTraceId(),
                sendMsgDto.getTemplateId(), sendMsgDto.getChannelType(), message);
    }

    public static void recordMessageLifecycleInfoLog(SendMsgDTO sendMsgDto, String message) {
        logger.info(formatMessageLifecycleErrorLogMsg(sendMsgDto, message));
    }

    public static void recordMessageLifecycleErrorLog(String message) {
        recordMessageLifecycleErrorLog(ThreadLocalUtils.getSendTaskDto(), message);
    }

    public static void recordMessageLifecycleErrorLog(SendMsgDTO sendMsgDto, String message) {
        logger.error(formatMessageLifecycleErrorLogMsg(sendMsgDto, message));
    }

    /**
     * 错误信息同时记一条 info 日志，便于按 info 级别检索整条链路
     */
    public static void recordMessageLifecycleError2InfoLog(String message) {
        recordMessageLifecycleError2InfoLog(ThreadLocalUtils.getSendTaskDto(), message);
    }

    public static void recordMessageLifecycleError2InfoLog(SendMsgDTO sendMsgDto, String message) {
        logger.info(formatMessageLifecycleErrorLogMsg(sendMsgDto, message));
    }
}
