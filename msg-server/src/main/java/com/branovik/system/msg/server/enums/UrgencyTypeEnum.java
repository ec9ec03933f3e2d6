/*
 * Two bare constants, NORMAL and URGENT, with no fields.
 */
package com.branovik.system.msg.server.enums;

/**
 * 紧急程度
 */
public enum UrgencyTypeEnum {
    NORMAL,
    URGENT
}
