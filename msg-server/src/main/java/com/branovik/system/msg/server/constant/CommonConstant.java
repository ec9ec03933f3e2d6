/*
 * Single shared constant whose value is the literal string "auto".
 */
package com.branovik.system.msg.server.constant;

public interface CommonConstant {

    /**
     * 默认发送账号
     */
    String DEFAULT_SEND_ACCOUNT = "auto";
}
