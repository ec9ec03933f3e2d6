package com.branovik.system.msg.server.constant;

/**
 * 飞书自定义参数常量
 */
public interface FeishuConstant {

    /**
     * 消息参数: user_ids.
     * 支持填写open_id与user_id，userIds 传入 open_id，userIdType=open_id；userIds 传入 user_id，userIdType=user_id。
     * 飞书包括2种用户ID，open_id 、user_id 。open_id 根据 App ID 映射生成 user_id 是用户在企业（或租户）内的唯一ID。
     * 一份飞书用户数据包含2种ID,所以一般接收方的ID格式也有两种，如果你不知道是哪个，可以向应用内相关人员确认。
     * <p>
     * 当 user_id_type 为 custom时，此参数填写整型字符串的user_custom_id值
     */
    String PARAM_USER_IDS = "user_ids";
    /**
     * 消息类型: msg_type
     * 可以是：text，post，image，file，audio，media，sticker，interactive
     */
    String PARAM_MSG_TYPE = "msg_type";

    /**
     * 消息参数: department_ids
     */
    String PARAM_DEPARTMENT_IDS = "department_ids";
    /**
     * 消息参数: content ，随msg_type变化，这里是 text
     */
    String PARAM_CONTENT = "content";
    /**
     * 消息参数: text
     */
    String PARAM_CONTENT_TEXT = "text";

    /***********************************************************************
     * 发送消息 接口
     **********************************************************************/

    /**
     * 消息参数: 消息接收者 的 id类型(UserIdTypeEnum)，当使用 user_custom_id 时，
     * 此参数填写user_custom_id，当使用chat_id时，此参数填写chat_id
     */
    String PARAM_RECEIVE_ID = "receive_id";


    /***********************************************************************
     * 发送应用内加急 接口
     **********************************************************************/

    /**
     * 消息参数: 加急消息uuid
     */
    String PARAM_UUID = "uuid";
    /**
     * 接收者ID输入类型: 是飞书的ID类型，参考 FeishuUserIdTypeEnum
     */
    String USER_ID_TYPE = "feiShuUserIdType";

    /**
     * 接收者ID为人
     */
    String USER_ID_TYPE_USER = "user_id";

    /**
     * 接收者ID为邮件
     */
    String USER_ID_TYPE_EMAIL = "email";

    /**
     * 接收者ID为 消息群
     */
    String USER_ID_TYPE_CHAT_ID = "chat_id";

    /**
     * 接收者ID为 组织
     */
    String USER_ID_TYPE_DEPT_ID = "department_id";
}
