/*
 * Turns key-separator-value text into a map, or into a bean through Hutool's BeanUtil. Lines
 * starting with "#" and lines that do not split into exactly two parts are skipped, both sides are
 * trimmed, and integer-looking values are stored as Integer.
 */
package com.branovik.system.apm.client.redis.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtil {


    private static final Logger LOGGER= LoggerFactory.getLogger(PropertiesUtil.class);

    /**
     * 解析properties字符串
     * @param propertiesString
     * @return
     */
    public static Map<String, Object> parse(String propertiesString) {
        // Colon is the default, so "port: 6379" gives port -> 6379.
        return parse(propertiesString, ":");
    }

    /**
     * 解析properties字符串 可以指定分割符
     * @param propertiesString
     * @param split
     * @return
     */
    public static Map<String, Object> parse(String propertiesString,String split) {
        Map<String,Object> map = MapUtil.newHashMap();
        // Null input yields an empty map.
        if(propertiesString == null){
            return map;
        }

        BufferedReader bufReader = new BufferedReader(new StringReader(propertiesString));
        String line;
        try {
            while ((line = bufReader.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                // The separator is a regex, and "a:b:c" (three parts) and "key:" (the trailing
                // empty part is dropped, leaving one) are both skipped.
                String[] keyValue = line.split(split);
                if (keyValue.length != 2) {
                    continue;
                }
                map.put(keyValue[0].trim(), convertValue(keyValue[1].trim()));

            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage());
        }

        return map;
    }

    /**
     * 解析Properties的时候  如果是数字的话默认解析为整数
     * @param value
     * @return
     */
    private static Object convertValue(String value) {
        try {
            // "42" becomes Integer 42, while "4.2" or "2147483648" (past int range) stay strings.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return value;
        }
    }

    public static <T> T toBean(String strPropertiesContent, Class<T> clazz){
        Map<String, Object> map = parse(strPropertiesContent);
        return BeanUtil.toBean(map,clazz);
    }
}
