/*
 * Two bare constants, SYSTEM and USER, with no fields or methods.
 */
package com.branovik.system.msg.server.enums;

/**
 * 消息来源类型
 */
public enum MessageFromTypeEnum {
    SYSTEM,
    USER
}
