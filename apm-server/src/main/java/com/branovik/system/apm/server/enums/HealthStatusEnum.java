/*
 * Two health states, UP and DOWN, for health check results.
 */
package com.branovik.system.apm.server.enums;

/**
 * 健康检查的状态枚举
 **/
public enum HealthStatusEnum {
  UP,
  DOWN,
}
