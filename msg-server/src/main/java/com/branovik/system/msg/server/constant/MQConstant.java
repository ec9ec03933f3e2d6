package com.branovik.system.msg.server.constant;

/**
 * mq常量类
 */
public interface MQConstant {

    /**
     * 默认有无 mq环境的消息发送
     */
    String DEFAULT_QUEUE = "ht.queue.msg";

    /**
     * 默认有无 mq环境的消息默认组id
     */
    String DEFAULT_GROUP_ID = "ht.group.msg";
}
