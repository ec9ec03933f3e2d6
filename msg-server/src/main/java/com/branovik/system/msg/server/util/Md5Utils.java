/*
 * Hashes text with MD5 through Hutool, returning 32 lowercase hex characters.
 */
package com.branovik.system.msg.server.util;

import cn.hutool.crypto.digest.DigestUtil;

/**
 * MD5 工具类
 */
public class Md5Utils {

    private Md5Utils() {
    }

    public static String toMD5Hex(String text) {
        return DigestUtil.md5Hex(text);
    }
}
