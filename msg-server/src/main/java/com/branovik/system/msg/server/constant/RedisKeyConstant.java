package com.branovik.system.msg.server.constant;

/**
 * redis key常量定义
 */
public interface RedisKeyConstant {

}
