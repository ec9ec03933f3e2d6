/*
 * Names WeChat and WeCom message parameters as string constants: the keys under which callers
 * choose a push subject and a receiver ID type, the values allowed under each, and the field names
 * used to build text and textcard request bodies. PUSH_SUBJECT and USER_ID_TYPE are keys, and the
 * PUSH_SUBJECT_* and USER_ID_TYPE_* constants are the values expected under them.
 * OPEN_AUTHORIZE_URL is a String.format template whose three %s slots take appid, redirect_uri and
 * agentid in that order. String.format inserts redirect_uri verbatim, so it must already be
 * URL-encoded, or its own & and # characters would split the query.
 */
package com.branovik.system.msg.server.constant;

/**
 * 微信（公众号、企业微信）自定义参数常量
 */
public interface WechatConstant {

    /**
     * 微信发送途径: 应用:app、群机器人:robot，参考 WechatPushSubjectEnum
     */
    String PUSH_SUBJECT = "pushSubject";

    /**
     * 用户类型：touser-成员:app、toparty-部门:app、totag-标签:app，参考 WechatUserIdTypeEnum
     */
    String USER_ID_TYPE = "wechatUserIdType";

    /**
     * 应用
     */
    String PUSH_SUBJECT_APP = "app";

    /**
     * 微信群组
     */
    String PUSH_SUBJECT_ROBOT = "robot";

    /**
     * 微信接收方类型 成员id
     */
    String USER_ID_TYPE_TO_USER = "touser";

    /**
     * 微信接收方类型 部门id
     */
    String USER_ID_TYPE_TO_PARTY = "toparty";

    /**
     * 微信接收方类型 标签id
     */
    String USER_ID_TYPE_TO_TAG = "totag";

    /**
     * 微信接收方类型 家长userid
     */
    String USER_ID_TYPE_TO_PARENT_USERID = "to_parent_userid";
    /**
     * 微信接收方类型 学生userid
     */
    String USER_ID_TYPE_TO_STUDENT_USERID = "to_student_userid";


    /**
     * 微信接收方类型 部门id（to_party）
     */
    String USER_ID_TYPE_TO_PARTY_V2 = "to_party";

    /**
     * 微信接收方类型 全部
     */
    String USER_ID_TYPE_TO_ALL = "toall";

    /**
     * userId_type=1, receiver__ids的值为多个groupid。此时msgtype推荐使用markdown。 只支持text、image、news、markdown消息类型。
     * 	注意群聊会话只能由企业自建应用创建
     */
     String USER_ID_TYPE_CHAT_ID = "chatid";

    /**
     * userId_type=2, receiver-_ids的值为webhook。 此时msgtype推荐使用markdown。 支持群机器人发送消息，不推荐使用发送到群聊使用，
     * 如果用来发送到群聊会有接收上限和审核机制，详情见发送群机器人消息里的说明。 注意群机器人不能通过消息发送接口发送到群聊天
     */
    String USER_ID_TYPE_WEB_HOOK = "webhook";

    /**
     * 企业自建应用的id
     */
    String PARAM_AGENT_ID = "agentid";

    /**
     * 消息类型：text，markdown，news，image，textcard
     */
    String PARAM_MSG_TYPE = "msgtype";

    /***********************************************************************
     * 参数-text文本消息
     **********************************************************************/

    String PARAM_TEXT = "text";

    /**
     * Key for the message body inside the text object.
     */
    String PARAM_TEXT_CONTENT = "content";

    /***********************************************************************
     * 参数-textCard文本卡片消息
     **********************************************************************/

    String CARD_PARAM_TEXT = "textcard";

    /**
     * Key for the card's heading inside the textcard object.
     */
    String CARD_PARAM_TITLE = "title";

    String CARD_PARAM_DESCRIPTION = "description";

    /**
     * Key for the link the card opens when clicked.
     */
    String CARD_PARAM_URL = "url";

    /**
     * Key for the card's button label.
     */
    String CARD_PARAM_BTN_TXT = "btntxt";


    /***********************************************************************
     * 常量-打开授权链接
     * 使用的是微信如下方式（微信网页授权）
     **********************************************************************/
    String OPEN_AUTHORIZE_URL = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=%s" +
            "&redirect_uri=%s&agentid=%s&response_type=code&scope=snsapi_base#wechat_redirect";
}
