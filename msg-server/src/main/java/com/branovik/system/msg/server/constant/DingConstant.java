package com.branovik.system.msg.server.constant;

/**
 * 钉钉自定义参数常量
 */
public interface DingConstant {

    /**
     * 发送方式：机器人:robot、工作通知:workNotice，参考 DingPushSubjectEnum
     */
    String PUSH_SUBJECT = "pushSubject";

    /**
     * 用户ID类型，参考 DingUserIdTypeEnum
     */
    String USER_ID_TYPE = "dingUserIdType";

    /**
     * 机器人
     */
    String PUSH_SUBJECT_ROBOT = "robot";

    /**
     * 工作通知
     */
    String PUSH_SUBJECT_WORK_NOTICE = "workNotice";

    /**
     * 机器人：群ID。openConversationId
     */
    String USER_ID_TYPE_ROBOT_OPEN = "openConversationId";

    /**
     * 机器人: robotCode
     */
    String ROBOT_CODE_APP = "robotCode";

    /**
     * 应用id
     */
    String AGENT_ID_APP = "agent_id";

    /**
     * 机器人: msgKey
     */
    String MSG_KEY_ROBOT = "msgKey";

    /**
     * 机器人: sampleText.发送单聊
     */
    String MSG_TYPE_TEXT_ROBOT = "sampleText";

    /**
     * 机器人: sampleActionCard。卡片消息
     */
    String MSG_TYPE_CARD_ROBOT = "sampleActionCard";

    /**
     * 企业内部应用、机器人 消息参数: msgParam
     */
    String PARAM_MSG_PARAM = "msgParam";
    /**
     * 企业内部应用 消息参数: msg
     */
    String PARAM_MSG = "msg";
    /**
     * 企业内部应用 消息类型: msgtype
     */
    String PARAM_MSG_TYPE = "msgtype";
    /**
     * 企业内部应用 消息类型: content
     */
    String PARAM_MSG_CONTENT = "content";
    /**
     * 企业内部应用 消息类型: text
     */
    String PARAM_MSG_CONTENT_TEXT = "text";
}
