/*
 * Builds keys for caches that name the "TokenKey" convertor: the first argument is turned into
 * JSON and hashed to MD5 hex, so equal app objects map to one key.
 */
package com.branovik.system.msg.server.cache;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.jetcache.support.CustomKeyConvertor;
import com.branovik.system.msg.server.util.Md5Utils;

import org.springframework.stereotype.Component;

@Component
public class TokenKeyConvertor implements CustomKeyConvertor {

	@Override
	public boolean support(String name) {
		return "TokenKey".equals(name);
	}

	@Override
	public Object apply(Object o) {
		Object param = o;
		if(o instanceof  Object[] objs){
			param = objs[0];
		}
		if(param == null){
			return "";
		}
		return Md5Utils.toMD5Hex(JsonUtil.toJsonString(param));
	}
}
